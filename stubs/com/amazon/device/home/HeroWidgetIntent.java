// Stand-in for the device's home-screen widget service: what a widget tap sends, and to which receiver.
package com.amazon.device.home;

public final class HeroWidgetIntent {
    public final String receiverClassName;
    public final String data;

    public HeroWidgetIntent(String receiverClassName, String data) {
        this.receiverClassName = receiverClassName;
        this.data = data;
    }
}
