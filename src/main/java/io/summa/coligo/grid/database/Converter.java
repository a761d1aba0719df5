package io.summa.coligo.grid.database;

import c.b.d.a0.a_2;
import c.b.d.f_2;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A static class to hold type converters for Room DB only.
 */
class Converter {
    /**
     * One instance is shared by every method, so writing and reading always go through the same
     * object. Any change to how it is built affects strings already stored by these methods.
     */
    private static f_2 gson = new f_2();

    /**
     * Each fromX method turns a value into a String column, and each fromStringX method turns it
     * back. A column must be read by the method whose target type matches the type it was written
     * with; for example, fromMapLong pairs with fromStringMapOfLongs.
     */
    public static String fromListBoolean(List<Boolean> listBool) {
        return gson.s(listBool);
    }

    public static String fromListByte(List<Byte> listByte) {
        return gson.s(listByte);
    }

    public static String fromListDouble(List<Double> listDouble) {
        return gson.s(listDouble);
    }

    public static String fromListFloat(List<Float> listFloat) {
        return gson.s(listFloat);
    }

    public static String fromListInteger(List<Integer> listInteger) {
        return gson.s(listInteger);
    }

    public static String fromListString(List<String> listString) {
        return gson.s(listString);
    }

    /**
     * All map converters use String keys. The List and Map variants hold a second level of lists
     * or String-keyed maps as values.
     */
    public static String fromMapBoolean(Map<String, Boolean> mapBoolean) {
        return gson.s(mapBoolean);
    }

    public static String fromMapBooleanList(Map<String, List<Boolean>> mapBooleanList) {
        return gson.s(mapBooleanList);
    }

    public static String fromMapBooleanMap(Map<String, Map<String, Boolean>> mapBooleans) {
        return gson.s(mapBooleans);
    }

    public static String fromMapByte(Map<String, Byte> mapByte) {
        return gson.s(mapByte);
    }

    public static String fromMapByteList(Map<String, List<Byte>> mapByteList) {
        return gson.s(mapByteList);
    }

    public static String fromMapByteMap(Map<String, Map<String, Byte>> mapBytes) {
        return gson.s(mapBytes);
    }

    public static String fromMapDouble(Map<String, Double> mapDouble) {
        return gson.s(mapDouble);
    }

    public static String fromMapDoubleList(Map<String, List<Double>> mapDoubleList) {
        return gson.s(mapDoubleList);
    }

    public static String fromMapDoubleMap(Map<String, Map<String, Double>> mapDoubles) {
        return gson.s(mapDoubles);
    }

    public static String fromMapFloat(Map<String, Float> mapFloat) {
        return gson.s(mapFloat);
    }

    public static String fromMapFloatList(Map<String, List<Float>> mapFloatList) {
        return gson.s(mapFloatList);
    }

    public static String fromMapFloatMap(Map<String, Map<String, Float>> mapFloats) {
        return gson.s(mapFloats);
    }

    public static String fromMapInteger(Map<String, Integer> mapInteger) {
        return gson.s(mapInteger);
    }

    public static String fromMapIntegerList(Map<String, List<Integer>> mapIntegerList) {
        return gson.s(mapIntegerList);
    }

    public static String fromMapIntegerMap(Map<String, Map<String, Integer>> mapIntegers) {
        return gson.s(mapIntegers);
    }

    public static String fromMapLong(Map<String, Long> mapLong) {
        return gson.s(mapLong);
    }

    public static String fromMapLongList(Map<String, List<Long>> mapLongList) {
        return gson.s(mapLongList);
    }

    public static String fromMapLongMap(Map<String, Map<String, Long>> mapLongs) {
        return gson.s(mapLongs);
    }

    public static String fromMapString(Map<String, String> mapString) {
        return gson.s(mapString);
    }

    public static String fromMapStringList(Map<String, List<String>> mapStringList) {
        return gson.s(mapStringList);
    }

    public static String fromMapStringMap(Map<String, Map<String, String>> mapStrings) {
        return gson.s(mapStrings);
    }

    /**
     * The empty anonymous subclass is needed because its generic superclass keeps List<Boolean> at
     * runtime. A class literal such as List.class would lose the element type to erasure. The same
     * pattern repeats in every reader below.
     */
    public static List<Boolean> fromStringListOfBooleans(String listOfBooleans) {
        Type type = new a_2<List<Boolean>>() {
        }.getType();
        // The captured Type, not the declared return type, decides what element type is produced.
        // The type argument above must therefore match the method's return type exactly.
        return gson.k(listOfBooleans, type);
    }

    public static List<Byte> fromStringListOfBytes(String listOfByte) {
        Type type = new a_2<List<Byte>>() {
        }.getType();
        return gson.k(listOfByte, type);
    }

    public static List<Double> fromStringListOfDouble(String listOfDouble) {
        Type type = new a_2<List<Double>>() {
        }.getType();
        return gson.k(listOfDouble, type);
    }

    public static List<Float> fromStringListOfFloats(String listOfFloats) {
        Type type = new a_2<List<Float>>() {
        }.getType();
        return gson.k(listOfFloats, type);
    }

    public static List<Integer> fromStringListOfIntegers(String listOfIntegers) {
        Type type = new a_2<List<Integer>>() {
        }.getType();
        return gson.k(listOfIntegers, type);
    }

    public static List<String> fromStringListOfStrings(String listOfStrings) {
        Type type = new a_2<List<String>>() {
        }.getType();
        return gson.k(listOfStrings, type);
    }

    /**
     * Map readers follow the same pattern. The generic argument must be spelled out in full, down
     * to the innermost element type.
     */
    public static Map<String, Boolean> fromStringMapOfBooleans(String mapOfBooleans) {
        Type type = new a_2<Map<String, Boolean>>() {
        }.getType();
        return gson.k(mapOfBooleans, type);
    }

    public static Map<String, List<Boolean>> fromStringMapOfBooleansList(String mapOfBooleansList) {
        Type type = new a_2<Map<String, List<Boolean>>>() {
        }.getType();
        return gson.k(mapOfBooleansList, type);
    }

    public static Map<String, Byte> fromStringMapOfBytes(String mapOfBytes) {
        Type type = new a_2<Map<String, Byte>>() {
        }.getType();
        return gson.k(mapOfBytes, type);
    }

    public static Map<String, List<Byte>> fromStringMapOfBytesList(String mapOfBytesList) {
        Type type = new a_2<Map<String, List<Byte>>>() {
        }.getType();
        return gson.k(mapOfBytesList, type);
    }

    public static Map<String, List<Double>> fromStringMapOfDoubleList(String mapOfDoubleList) {
        Type type = new a_2<Map<String, List<Double>>>() {
        }.getType();
        return gson.k(mapOfDoubleList, type);
    }

    public static Map<String, Double> fromStringMapOfDoubles(String mapOfDoubles) {
        Type type = new a_2<Map<String, Double>>() {
        }.getType();
        return gson.k(mapOfDoubles, type);
    }

    public static Map<String, List<Float>> fromStringMapOfFloatList(String mapOfFloatList) {
        Type type = new a_2<Map<String, List<Float>>>() {
        }.getType();
        return gson.k(mapOfFloatList, type);
    }

    public static Map<String, Float> fromStringMapOfFloats(String mapOfFloats) {
        Type type = new a_2<Map<String, Float>>() {
        }.getType();
        return gson.k(mapOfFloats, type);
    }

    public static Map<String, Integer> fromStringMapOfIntegers(String mapOfIntegers) {
        Type type = new a_2<Map<String, Integer>>() {
        }.getType();
        return gson.k(mapOfIntegers, type);
    }

    public static Map<String, List<Integer>> fromStringMapOfIntegersList(String mapOfIntegersList) {
        Type type = new a_2<Map<String, List<Integer>>>() {
        }.getType();
        return gson.k(mapOfIntegersList, type);
    }

    public static Map<String, Long> fromStringMapOfLongs(String mapOfLongs) {
        Type type = new a_2<Map<String, Long>>() {
        }.getType();
        return gson.k(mapOfLongs, type);
    }

    public static Map<String, List<Long>> fromStringMapOfLongsList(String mapOfLongsList) {
        Type type = new a_2<Map<String, List<Long>>>() {
        }.getType();
        return gson.k(mapOfLongsList, type);
    }

    public static Map<String, String> fromStringMapOfStrings(String mapOfStrings) {
        Type type = new a_2<Map<String, String>>() {
        }.getType();
        return gson.k(mapOfStrings, type);
    }

    public static Map<String, List<String>> fromStringMapOfStringsList(String mapOfStringsList) {
        Type type = new a_2<Map<String, List<String>>>() {
        }.getType();
        return gson.k(mapOfStringsList, type);
    }

    /**
     * Readers for maps of maps capture both levels in the Type; for example, fromStringMapsOfLongs
     * uses Map<String, Map<String, Long>>.
     */
    public static Map<String, Map<String, Boolean>> fromStringMapsOfBooleans(String mapsOfBooleans) {
        Type type = new a_2<Map<String, Map<String, Boolean>>>() {
        }.getType();
        return gson.k(mapsOfBooleans, type);
    }

    public static Map<String, Map<String, Byte>> fromStringMapsOfBytes(String mapsOfBytes) {
        Type type = new a_2<Map<String, Map<String, Byte>>>() {
        }.getType();
        return gson.k(mapsOfBytes, type);
    }

    public static Map<String, Map<String, Double>> fromStringMapsOfDoubles(String mapsOfDoubles) {
        Type type = new a_2<Map<String, Map<String, Double>>>() {
        }.getType();
        return gson.k(mapsOfDoubles, type);
    }

    public static Map<String, Map<String, Float>> fromStringMapsOfFloats(String mapsOfFloats) {
        Type type = new a_2<Map<String, Map<String, Float>>>() {
        }.getType();
        return gson.k(mapsOfFloats, type);
    }

    public static Map<String, Map<String, Integer>> fromStringMapsOfIntegers(String mapsOfIntegers) {
        Type type = new a_2<Map<String, Map<String, Integer>>>() {
        }.getType();
        return gson.k(mapsOfIntegers, type);
    }

    public static Map<String, Map<String, Long>> fromStringMapsOfLongs(String mapsOfLongs) {
        Type type = new a_2<Map<String, Map<String, Long>>>() {
        }.getType();
        return gson.k(mapsOfLongs, type);
    }

    public static Map<String, Map<String, String>> fromStringMapsOfStrings(String mapsOfStrings) {
        Type type = new a_2<Map<String, Map<String, String>>>() {
        }.getType();
        return gson.k(mapsOfStrings, type);
    }
}
