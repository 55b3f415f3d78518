/*
 * Holds a list of ScriptureCatalog entries, exposed through a plain getter and setter under the
 * name suras.
 */
package com.jalderix.muslim.bean.resulte;

import com.jalderix.muslim.db.scripture.ScriptureCatalog;

import java.util.List;

public class Book {
    private List<ScriptureCatalog> suras;

    public List<ScriptureCatalog> getSuras() {
        return suras;
    }

    public void setSuras(List<ScriptureCatalog> suras) {
        this.suras = suras;
    }
}
