// Stand-in for Minecraft's KeyBinding (class_304): a key code and the presses queued on it.
package net.minecraft;

public class class_304 {
    private final int code;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** Takes one queued press, if there is one. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == code;
    }

    public void press() {
        timesPressed++;
    }
}
