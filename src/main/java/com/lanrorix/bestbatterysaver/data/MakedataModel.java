package com.lanrorix.bestbatterysaver.data;

/**
 * One Model element of res/raw/android_devices.xml: the model name and its data values in
 * document order (0 mAh, 1 standby, 2 talk, 3 internet, 4 unused, 5 music, 6 video).
 */
public class MakedataModel {
    String makename;
    String[] modeldata;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String[] getModeldata() {
        return modeldata;
    }

    public void setModeldata(String[] modeldata) {
        this.modeldata = modeldata;
    }
}
