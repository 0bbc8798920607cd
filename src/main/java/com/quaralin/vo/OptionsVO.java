/*
 * Holds one option: an int index starting at 0 and two strings, _O and _R, each starting empty and
 * stored without checks.
 */
package com.quaralin.vo;

public class OptionsVO {
    private int index;
    private String _O = "";
    private String _R = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String get_O() {
        return _O;
    }

    public void set_O(String _O) {
        this._O = _O;
    }

    public String get_R() {
        return _R;
    }

    public void set_R(String _R) {
        this._R = _R;
    }

}
