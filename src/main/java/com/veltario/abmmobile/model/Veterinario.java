/*
 * Plain record of a veterinary entry for an animal, with the same fields as Nota.
 */
package com.veltario.abmmobile.model;

public class Veterinario {

    public long id;
    public String titulo;
    public String texto;
    public String displayId;
    public int animalId;

    /**
     * Takes no id, so id stays 0 until it is set directly.
     */
    public Veterinario(String titulo, String texto, String displayId, int animalId){
        this.titulo = titulo;
        this.texto = texto;
        this.displayId = displayId;
        this.animalId = animalId;
    }

    public Veterinario(){

    }
}
