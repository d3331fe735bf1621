package com.lanrorix.bestbatterysaver.wifihotspotutils;

/**
 * Hotspot helper that AirplaneModeReceiver declares a field of; nothing calls a member of it.
 */
public class WifiApManager {
}
