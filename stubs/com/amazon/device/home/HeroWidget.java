// Stand-in for the device's home-screen widget service: the widget that the home screen shows.
package com.amazon.device.home;

public abstract class HeroWidget {
}
