/*
 * Checks that convertFromHTML turns nine named accent entities into their characters and leaves
 * &amp; and &nbsp; as they are.
 */
package com.jalnotor.magic.android.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLHelperTest {
    @Test
    public void replacesTheNineAccentEntitiesAndLeavesOthers() {
        assertEquals("é è à ê ô û ù ç â &amp; &nbsp;", HTMLHelper.convertFromHTML(
                "&eacute; &egrave; &agrave; &ecirc; &ocirc; &ucirc; &ugrave; &ccedil; &acirc; &amp; &nbsp;"));
    }
}
