/*
 * Converts lists and String-keyed maps of booleans, bytes, numbers and strings into JSON text, and
 * parses that text back. Every method that takes a collection passes it straight to the shared
 * Gson instance's toJson. Every fromString method first builds a TypeToken for the exact generic
 * type and then calls fromJson with it. Methods with the same element shape undo each other, for
 * example fromMapLongList and fromStringMapOfLongsList. The Gson instance is the only shared
 * state, so calls can come in any order.
 */
package io.summa.coligo.grid.database;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A static class to hold type converters for Room DB only.
 */
class Converter {
    /**
     * Gson instances are thread-safe and keep no per-call state, so this one default instance,
     * with no custom adapters and null serialization off, serves every converter.
     */
    private static Gson gson = new Gson();

    public static String fromListBoolean(List<Boolean> listBool) {
        // A null list becomes the text "null", and null elements are written as JSON null, so
        // [true, null] gives "[true,null]".
        return gson.toJson(listBool);
    }

    public static String fromListByte(List<Byte> listByte) {
        return gson.toJson(listByte);
    }

    public static String fromListDouble(List<Double> listDouble) {
        // Default Gson refuses NaN and infinite values with an IllegalArgumentException, so a list
        // holding Double.NaN cannot be written.
        return gson.toJson(listDouble);
    }

    public static String fromListFloat(List<Float> listFloat) {
        // As with doubles, a NaN or infinite float makes toJson throw.
        return gson.toJson(listFloat);
    }

    public static String fromListInteger(List<Integer> listInteger) {
        return gson.toJson(listInteger);
    }

    public static String fromListString(List<String> listString) {
        return gson.toJson(listString);
    }

    public static String fromMapBoolean(Map<String, Boolean> mapBoolean) {
        // Entries with a null value are dropped because null serialization is off: {a=true,
        // b=null} gives "{"a":true}", so the parsed map has no key b.
        return gson.toJson(mapBoolean);
    }

    public static String fromMapBooleanList(Map<String, List<Boolean>> mapBooleanList) {
        return gson.toJson(mapBooleanList);
    }

    public static String fromMapBooleanMap(Map<String, Map<String, Boolean>> mapBooleans) {
        // Inner maps nest as JSON objects, so {x={y=true}} gives "{"x":{"y":true}}".
        return gson.toJson(mapBooleans);
    }

    public static String fromMapByte(Map<String, Byte> mapByte) {
        // Bytes are written as plain JSON numbers, so {k=-1} gives "{"k":-1}".
        return gson.toJson(mapByte);
    }

    public static String fromMapByteList(Map<String, List<Byte>> mapByteList) {
        return gson.toJson(mapByteList);
    }

    public static String fromMapByteMap(Map<String, Map<String, Byte>> mapBytes) {
        return gson.toJson(mapBytes);
    }

    public static String fromMapDouble(Map<String, Double> mapDouble) {
        return gson.toJson(mapDouble);
    }

    public static String fromMapDoubleList(Map<String, List<Double>> mapDoubleList) {
        return gson.toJson(mapDoubleList);
    }

    public static String fromMapDoubleMap(Map<String, Map<String, Double>> mapDoubles) {
        return gson.toJson(mapDoubles);
    }

    public static String fromMapFloat(Map<String, Float> mapFloat) {
        return gson.toJson(mapFloat);
    }

    public static String fromMapFloatList(Map<String, List<Float>> mapFloatList) {
        return gson.toJson(mapFloatList);
    }

    public static String fromMapFloatMap(Map<String, Map<String, Float>> mapFloats) {
        return gson.toJson(mapFloats);
    }

    public static String fromMapInteger(Map<String, Integer> mapInteger) {
        return gson.toJson(mapInteger);
    }

    public static String fromMapIntegerList(Map<String, List<Integer>> mapIntegerList) {
        return gson.toJson(mapIntegerList);
    }

    public static String fromMapIntegerMap(Map<String, Map<String, Integer>> mapIntegers) {
        return gson.toJson(mapIntegers);
    }

    public static String fromMapLong(Map<String, Long> mapLong) {
        // Longs are written as exact integer literals and read back through nextLong below, so
        // large values such as 9007199254740993 do not lose precision to double.
        return gson.toJson(mapLong);
    }

    public static String fromMapLongList(Map<String, List<Long>> mapLongList) {
        return gson.toJson(mapLongList);
    }

    public static String fromMapLongMap(Map<String, Map<String, Long>> mapLongs) {
        return gson.toJson(mapLongs);
    }

    public static String fromMapString(Map<String, String> mapString) {
        return gson.toJson(mapString);
    }

    public static String fromMapStringList(Map<String, List<String>> mapStringList) {
        return gson.toJson(mapStringList);
    }

    public static String fromMapStringMap(Map<String, Map<String, String>> mapStrings) {
        return gson.toJson(mapStrings);
    }

    public static List<Boolean> fromStringListOfBooleans(String listOfBooleans) {
        // The anonymous TypeToken subclass keeps the full generic type List<Boolean>, which a
        // class literal would lose to erasure.
        Type type = new TypeToken<List<Boolean>>() {
        }.getType();
        // Null input or the text "null" yields null rather than an empty list. Malformed text
        // makes fromJson throw JsonSyntaxException.
        return gson.fromJson(listOfBooleans, type);
    }

    public static List<Byte> fromStringListOfBytes(String listOfByte) {
        Type type = new TypeToken<List<Byte>>() {
        }.getType();
        // Each number is read as a whole number, so 1.5 fails with JsonSyntaxException instead of
        // being rounded.
        return gson.fromJson(listOfByte, type);
    }

    public static List<Double> fromStringListOfDouble(String listOfDouble) {
        Type type = new TypeToken<List<Double>>() {
        }.getType();
        return gson.fromJson(listOfDouble, type);
    }

    public static List<Float> fromStringListOfFloats(String listOfFloats) {
        Type type = new TypeToken<List<Float>>() {
        }.getType();
        return gson.fromJson(listOfFloats, type);
    }

    public static List<Integer> fromStringListOfIntegers(String listOfIntegers) {
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        // Because of the token, "[1,2]" gives Integer 1 and 2. A raw List would give Double 1.0
        // and 2.0.
        return gson.fromJson(listOfIntegers, type);
    }

    public static List<String> fromStringListOfStrings(String listOfStrings) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Gson's String adapter also accepts number tokens, so "[1]" gives the string "1".
        return gson.fromJson(listOfStrings, type);
    }

    public static Map<String, Boolean> fromStringMapOfBooleans(String mapOfBooleans) {
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        // For String keys Gson builds a LinkedTreeMap, which keeps the key order of the text.
        return gson.fromJson(mapOfBooleans, type);
    }

    public static Map<String, List<Boolean>> fromStringMapOfBooleansList(String mapOfBooleansList) {
        Type type = new TypeToken<Map<String, List<Boolean>>>() {
        }.getType();
        // A key that appears twice in the text makes fromJson throw JsonSyntaxException instead of
        // keeping either value.
        return gson.fromJson(mapOfBooleansList, type);
    }

    public static Map<String, Byte> fromStringMapOfBytes(String mapOfBytes) {
        Type type = new TypeToken<Map<String, Byte>>() {
        }.getType();
        return gson.fromJson(mapOfBytes, type);
    }

    public static Map<String, List<Byte>> fromStringMapOfBytesList(String mapOfBytesList) {
        Type type = new TypeToken<Map<String, List<Byte>>>() {
        }.getType();
        return gson.fromJson(mapOfBytesList, type);
    }

    public static Map<String, List<Double>> fromStringMapOfDoubleList(String mapOfDoubleList) {
        Type type = new TypeToken<Map<String, List<Double>>>() {
        }.getType();
        return gson.fromJson(mapOfDoubleList, type);
    }

    public static Map<String, Double> fromStringMapOfDoubles(String mapOfDoubles) {
        Type type = new TypeToken<Map<String, Double>>() {
        }.getType();
        return gson.fromJson(mapOfDoubles, type);
    }

    public static Map<String, List<Float>> fromStringMapOfFloatList(String mapOfFloatList) {
        Type type = new TypeToken<Map<String, List<Float>>>() {
        }.getType();
        return gson.fromJson(mapOfFloatList, type);
    }

    public static Map<String, Float> fromStringMapOfFloats(String mapOfFloats) {
        Type type = new TypeToken<Map<String, Float>>() {
        }.getType();
        return gson.fromJson(mapOfFloats, type);
    }

    public static Map<String, Integer> fromStringMapOfIntegers(String mapOfIntegers) {
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        return gson.fromJson(mapOfIntegers, type);
    }

    public static Map<String, List<Integer>> fromStringMapOfIntegersList(String mapOfIntegersList) {
        Type type = new TypeToken<Map<String, List<Integer>>>() {
        }.getType();
        return gson.fromJson(mapOfIntegersList, type);
    }

    public static Map<String, Long> fromStringMapOfLongs(String mapOfLongs) {
        Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        // Values go through nextLong, so 3 parses as Long 3 while 3.5 fails with
        // JsonSyntaxException.
        return gson.fromJson(mapOfLongs, type);
    }

    public static Map<String, List<Long>> fromStringMapOfLongsList(String mapOfLongsList) {
        Type type = new TypeToken<Map<String, List<Long>>>() {
        }.getType();
        return gson.fromJson(mapOfLongsList, type);
    }

    public static Map<String, String> fromStringMapOfStrings(String mapOfStrings) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(mapOfStrings, type);
    }

    public static Map<String, List<String>> fromStringMapOfStringsList(String mapOfStringsList) {
        Type type = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        return gson.fromJson(mapOfStringsList, type);
    }

    public static Map<String, Map<String, Boolean>> fromStringMapsOfBooleans(String mapsOfBooleans) {
        Type type = new TypeToken<Map<String, Map<String, Boolean>>>() {
        }.getType();
        // Both levels use the declared types, so inner values come back as Boolean objects inside
        // Gson-built maps.
        return gson.fromJson(mapsOfBooleans, type);
    }

    public static Map<String, Map<String, Byte>> fromStringMapsOfBytes(String mapsOfBytes) {
        Type type = new TypeToken<Map<String, Map<String, Byte>>>() {
        }.getType();
        return gson.fromJson(mapsOfBytes, type);
    }

    public static Map<String, Map<String, Double>> fromStringMapsOfDoubles(String mapsOfDoubles) {
        Type type = new TypeToken<Map<String, Map<String, Double>>>() {
        }.getType();
        return gson.fromJson(mapsOfDoubles, type);
    }

    public static Map<String, Map<String, Float>> fromStringMapsOfFloats(String mapsOfFloats) {
        Type type = new TypeToken<Map<String, Map<String, Float>>>() {
        }.getType();
        return gson.fromJson(mapsOfFloats, type);
    }

    public static Map<String, Map<String, Integer>> fromStringMapsOfIntegers(String mapsOfIntegers) {
        Type type = new TypeToken<Map<String, Map<String, Integer>>>() {
        }.getType();
        return gson.fromJson(mapsOfIntegers, type);
    }

    public static Map<String, Map<String, Long>> fromStringMapsOfLongs(String mapsOfLongs) {
        Type type = new TypeToken<Map<String, Map<String, Long>>>() {
        }.getType();
        return gson.fromJson(mapsOfLongs, type);
    }

    public static Map<String, Map<String, String>> fromStringMapsOfStrings(String mapsOfStrings) {
        Type type = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        // Round trips with fromMapStringMap give an equal map only when no inner or outer value
        // was null, because null entries are dropped on writing.
        return gson.fromJson(mapsOfStrings, type);
    }
}
