/*
 * Enumerates event kinds, each pairing an integer key with a display label; fromKey maps a stored
 * key back to its constant.
 */
package com.veltario.abmmobile.model;

public enum EventType {
    Nacimiento(0, "Nacimiento"),
    Parto(1, "Parto"),
    Celo(2, "Celo"),
    Servicio(3, "Servicio"),
    /**
     * Keys do not follow declaration order: Secado uses 8 while the next constants use 4 to 6, so
     * lookups go by key, not ordinal.
     */
    Secado(8, "Secado"),
    ExamGinePlus(4, "Exam Gine +"),
    ExamnGineLess(5, "Exam Gine \ufffd"),
    Descarte(6, "Descarte");

    private final int key;
    private final String value;

    private EventType(int key, String value){
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear scan that returns null for an unknown key such as 7.
     */
    public static EventType fromKey(int key){
        EventType[] types = values();
        for(EventType s : types){
            if(s.getKey() == key){
                return s;
            }
        }
        return null;
    }
}
