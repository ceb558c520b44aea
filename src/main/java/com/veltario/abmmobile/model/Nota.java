/*
 * Plain note record tied to an animal through animalId and displayId.
 */
package com.veltario.abmmobile.model;

public class Nota {

    public long id;
    public String titulo;
    public String texto;
    public String displayId;
    public int animalId;

    public Nota(long id, String titulo, String texto, String displayId, int animalId){
        this.id = id;
        this.titulo = titulo;
        this.texto = texto;
        this.displayId = displayId;
        this.animalId = animalId;
    }

    /**
     * Leaves id at its default of 0.
     */
    public Nota(String titulo, String texto, String displayId, int animalId){
        this.titulo = titulo;
        this.texto = texto;
        this.displayId = displayId;
        this.animalId = animalId;
    }

    /**
     * Leaves every field at its Java default: 0 for the numbers and null for the strings.
     */
    public Nota(){

    }
}
