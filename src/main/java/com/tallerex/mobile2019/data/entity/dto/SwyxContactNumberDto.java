/*
 * Holds one phone number or email entry of a Swyx contact together with its type. The type arrives
 * as a string under NumberType, either a Cpe name such as PublicNumber or an Advanced numeric code
 * such as 0. getNumberType turns both forms into one ContactNumberType, while getNumberTypeString
 * keeps the raw text.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.tallerex.mobile2019.data.entity.ContactNumberEntity;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxContactNumberDto implements ContactNumberEntity {

    private final static String TAG = SwyxContactNumberDto.class.getSimpleName();

    @JsonProperty("Number")
    private String number;

    /**
     * Bound through the NumberType getter and setter rather than a field annotation, and kept as
     * the raw string.
     */
    private String numberType;

    /**
     * The literals 0, 1 and 2 equal the *_ADVANCED constants, so each Cpe name and its Advanced
     * code reach the same result. For example, both "1" and "InternalNumber" give
     * INTERNALSWYXPHONENUMBER, while "3" gives UNDEFINED. The argument must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    private static ContactNumberType toContactNumberType(String numberType) {
        switch (numberType) {
            case "0":
            case EmployeeNumberType.PUBLIC_NUMBER_CPE:
                return ContactNumberType.PUBLICPHONENUMBER;
            case "1":
            case EmployeeNumberType.INTERNAL_NUMBER_CPE:
                return ContactNumberType.INTERNALSWYXPHONENUMBER;
            case "2":
            case EmployeeNumberType.EMAIL_ADDRESS_CPE:
                return ContactNumberType.EMAILADDRESS;
            default:
                return ContactNumberType.UNDEFINED;
        }
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public ContactNumberType getNumberType() {
        // Converts on every call, so the raw string remains the stored state and any change to it
        // takes effect at once.
        return toContactNumberType(numberType);
    }

    @JsonGetter("NumberType")
    public String getNumberTypeString() {
        return numberType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @JsonSetter("NumberType")
    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    @Override
    public String toString() {
        return "SwyxContactNumberEntity{" +
                "number='" + number + '\'' +
                ", numberType='" + numberType + '\'' +
                '}';
    }

    /**
     * Holds only compile-time String constants, which lets toContactNumberType use them as case
     * labels. The private constructor prevents instances.
     */
    public final class EmployeeNumberType {

        /**
         * Type used by Swyx Cpe
         */
        public static final String PUBLIC_NUMBER_CPE = "PublicNumber";

        /**
         * Type used by Swyx Advanced
         */
        public static final String PUBLIC_NUMBER_ADVANCED = "0";

        /**
         * Type used by Swyx Cpe
         */
        public static final String INTERNAL_NUMBER_CPE = "InternalNumber";

        /**
         * Type used by Swyx Advanced
         */
        public static final String INTERNAL_NUMBER_ADVANCED = "1";

        /**
         * Type used by Swyx Cpe
         */
        public static final String EMAIL_ADDRESS_CPE = "EMailAddress";

        /**
         * Type used by Swyx Advanced
         */
        public static final String EMAIL_ADDRESS_ADVANCED = "2";

        private EmployeeNumberType() {
        }
    }


}
