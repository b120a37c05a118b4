/*
 * Network media kinds; only WIFI_8021x overrides toString, printing "WIFI+802.1x".
 */
package briribex.core.constants;

public enum EnumMediaType {
    WIFI,
    ENET,
    WIFI_8021x {
        public String toString(){
            return "WIFI+802.1x";
        }
    }
}
