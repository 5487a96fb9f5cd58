/*
 * Replaces nine named HTML entities for French accented letters with the characters themselves,
 * leaving every other entity and all other text unchanged; a null argument throws.
 */
package com.jalnotor.magic.android.tools;

public abstract class HTMLHelper {
    public static String convertFromHTML(String pChaine){
        pChaine = pChaine.replace("&eacute;","é");
        pChaine = pChaine.replace("&egrave;","è");
        pChaine = pChaine.replace("&agrave;","à");
        pChaine = pChaine.replace("&ecirc;","ê");
        pChaine = pChaine.replace("&ocirc;","ô");
        pChaine = pChaine.replace("&ucirc;","û");
        pChaine = pChaine.replace("&ugrave;","ù");
        pChaine = pChaine.replace("&ccedil;","ç");
        pChaine = pChaine.replace("&acirc;","â");

        return pChaine;
    }
}
