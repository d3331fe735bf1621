/*
 * Holds the values of one battery broadcast as plain fields, each with a getter and a setter.
 * Nothing is checked or converted on set, so readers such as BT_Details convert the units
 * themselves.
 */
package com.lanrorix.bestbatterysaver.data;

/**
 * Plain holder for the last battery broadcast's extras, shared through ConstantData.btInfo_Data.
 * Temperature is in tenths of a degree Celsius and voltage in millivolts, as BatteryManager gives
 * them.
 */
public class BtInfo_Data {
    /**
     * All are zero until first set, so a reader dividing level by scale must check scale, as
     * BT_Details does; for example, level 72 with scale 100 gives 72 %.
     */
    int health, level, plugged, scale, status, temperature, voltage;
    /**
     * Null until set.
     */
    String technology;

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }
}
