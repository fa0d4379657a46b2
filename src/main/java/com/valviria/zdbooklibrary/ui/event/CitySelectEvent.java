package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: city. Its subscribers read the public fields.
 */
public class CitySelectEvent {
    public String city;

    public CitySelectEvent(String city) {
        this.city = city;
    }
}
