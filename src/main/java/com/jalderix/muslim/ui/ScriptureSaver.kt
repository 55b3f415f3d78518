/*
 * Parses a JSON string into a Book and saves each sura's catalog entry, then its ayas, through the
 * two scripture database singletons.
 */
package com.jalderix.muslim.ui

import com.alibaba.fastjson.JSONObject
import com.jalderix.muslim.bean.resulte.Book
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb
import rx.functions.Action1

internal class ScriptureSaver : Action1<Any> {

    override fun call(result: Any?) {

        // The result must be a String; any other type throws at the cast.
        val book = JSONObject.parseObject(result as String, Book::class.java);
        for (sura in book.suras ){
            ScriptureCatalogDb.getInstance().save( sura ) ;
            ScriptureDb.getInstance().save( sura.ayas ) ;
        }
    }

    companion object {

        val instance = ScriptureSaver() ;
    }
}
