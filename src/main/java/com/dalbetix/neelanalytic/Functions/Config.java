/*
 * Collects the preference keys under which the login result and user details are stored, and every
 * backend endpoint URL, each formed by appending a path to BASE_URL. All of them are compile-time
 * constants, so code that uses them gets the values copied in when it is compiled.
 */
package com.dalbetix.neelanalytic.Functions;

/**
 * Keys of the stored login values, and the backend's URLs.
 */
public class Config {
    /**
     * Sign-out writes "" under this key, and the tests write "success" when they store a login.
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_ROLE = "login_role";
    public static final String LOGIN_UID = "login_uid";
    public static final String LOGIN_OUTLET = "login_outlet";
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_PASSWORD = "login_password";

    // The backend stand-in (stubs/) on this machine.
    public static final String BASE_URL = "http://127.0.0.1:8085/api/";

    public static final String login = BASE_URL + "login";
    public static final String loginCheck = BASE_URL + "loginCheck";
    public static final String attendanceLog = BASE_URL + "attendanceLog";
    public static final String temperatureLog = BASE_URL + "temperatureLog";
    public static final String getProducts = BASE_URL + "getProducts";
    public static final String updateProductsStock = BASE_URL + "updateProductsStock";
    public static final String getStockInteriorsType = BASE_URL + "getStockInteriorsType";
    public static final String getProductsReport = BASE_URL + "getProductsReport";
    public static final String getTemperatureLog = BASE_URL + "getTemperatureLog";
    public static final String getAttendanceLog = BASE_URL + "getAttendanceLog";
}
