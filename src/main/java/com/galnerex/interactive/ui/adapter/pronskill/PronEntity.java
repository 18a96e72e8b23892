/*
 * Holds a pronunciation entry's display name and its audio URL.
 */
package com.galnerex.interactive.ui.adapter.pronskill;

public class PronEntity {
    public String name;
    public String audioUrl;
}
