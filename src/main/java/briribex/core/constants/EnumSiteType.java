/*
 * Fixed set of site kinds, declared as plain constants with no data.
 */
package briribex.core.constants;

public enum EnumSiteType {
    AIRPORT,
    CONVENTION,
    MISC,
    RESTAURANT,
    HOTEL
}
