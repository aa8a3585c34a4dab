/*
 * Holds the string keys used to store and read location fields. They cover names, codes and
 * "_asic" variants for country, province, city and district, plus a disputed flag, latitude,
 * longitude and geoname ids.
 */
package gsdk.impl.main.DEFAULT;

public class LocationKeys {
    public static final String COUNTRY_KEY = "location_country";
    public static final String PROVINCE_KEY = "location_province";
    public static final String CITY_KEY = "location_city";
    public static final String COUNTRY_CODE_KEY = "location_country_code";
    public static final String COUNTRY_ASIC_KEY = "location_country_asic";
    public static final String CITY_ASIC_KEY = "location_city_asic";
    public static final String PROVINCE_ASIC_KEY = "location_province_asic";
    public static final String DISTRICT_KEY = "location_district";
    public static final String DISTRICT_ASIC_KEY = "location_district_asic";
    public static final String IS_DISPUTED_KEY = "location_is_disputed";
    public static final String LATITUDE_KEY = "location_latitude";
    public static final String LONGITUDE_KEY = "location_longitude";

    /**
     * These geoname id keys include an administrative-area key that has no matching name key in
     * this class.
     */
    public static final String DISTRICT_GEONAME_ID_KEY = "location_district_geonameid";
    public static final String COUNTRY_GEONAME_ID_KEY = "location_country_geonameid";
    public static final String CITY_GEONAME_ID_KEY = "location_city_geonameid";
    public static final String ADMIN_AREA_GEONAME_ID_KEY = "location_administrative_area_geonameid";
}
