/*
 * Wraps a Word so list entries can be dragged within the same JVM. An element hands itself out as
 * the transfer data under its one flavor and shows the word's orthography as its text.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.speechtrainer.core.Word;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;

class WordListElement implements Transferable, Serializable{

    private final Word word;

    /**
     * Static and rebuilt by every constructor. Each rebuild has the same MIME type, so flavors
     * taken from earlier elements still pass isDataFlavorSupported.
     */
    public static DataFlavor dataFlavor;

    public WordListElement(){
        word=new Word();
        dataFlavor=new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + getClass().getName(), null);
    }

    public WordListElement(Word word){
        this.word=word;
        dataFlavor=new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + getClass().getName(), null);
    }

    @Override
    public WordListElement clone(){
        // Copies the wrapped Word through Word.clone instead of sharing it with the original.
        return new WordListElement(word.clone());
    }

    @Override
    public Object getTransferData(DataFlavor d){
        // Ignores the requested flavor and returns the element itself.
        return this;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors(){
        DataFlavor[] d={dataFlavor};
        return d;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor d){
        return d.equals(dataFlavor);
    }

    public Word getWord(){
        return word;
    }

    @Override
    public String toString(){
        return word.getOrthography();
    }

}// class WordListElement
