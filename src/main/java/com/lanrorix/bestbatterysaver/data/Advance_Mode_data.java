/*
 * Plain holder for one set of power-saving mode settings: nine boolean switches and two integers,
 * each read and written through a matching getter and setter with no checks or side effects. A new
 * instance starts with every switch false and both numbers zero.
 */
package com.lanrorix.bestbatterysaver.data;

public class Advance_Mode_data {
    /**
     * Package-private, so other classes in this package can read and write these directly without
     * going through the accessors.
     */
    boolean advancemode,autosave,wifi,bluetooth,mute,vibrate,synch,mobiledata,flight_mode;
    /**
     * Stored exactly as given; no range is enforced, so negative or oversized values are kept, and
     * the units are not fixed by this class.
     */
    int brightness,standbytime;

    public boolean isAdvancemode() {
        return advancemode;
    }

    public void setAdvancemode(boolean advancemode) {
        this.advancemode = advancemode;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isSynch() {
        return synch;
    }

    public void setSynch(boolean synch) {
        this.synch = synch;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(int standbytime) {
        this.standbytime = standbytime;
    }

    public boolean isMobiledata() {
        return mobiledata;
    }

    public void setMobiledata(boolean mobiledata) {
        this.mobiledata = mobiledata;
    }

    public boolean isFlight_mode() {
        return flight_mode;
    }

    public void setFlight_mode(boolean flight_mode) {
        this.flight_mode = flight_mode;
    }
}
