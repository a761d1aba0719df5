package io.summa.coligo.grid.phonebook;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * The data part ({"firstName","lastName","companyName","phoneNumber","numbers"}) of a contact added by a contact_diff.
 */
public class PhonebookContactDataDiffOperationAddValue {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("numbers")
    private JsonArray numbers;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The numbers as JSON text ([{"number":...}]), as the full phonebook stores them. */
    public String getNumbers() {
        return numbers == null ? null : numbers.toString();
    }
}
