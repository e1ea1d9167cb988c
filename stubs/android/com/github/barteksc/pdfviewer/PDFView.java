package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer): it does not
 * draw pages; it reads the file, counts its pages ("/Type /Page" objects, at least one) and shows
 * the file's name and page count, then tells the load listener, or the error listener when the
 * file cannot be read or is empty.
 */
public class PDFView extends TextView {

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public void load() {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (bytes.length == 0) {
                    throw new IOException("Empty document: " + file.getName());
                }
                pageCount = Math.max(1, new String(bytes, StandardCharsets.ISO_8859_1).split("/Type\\s*/Page[^s]", -1).length - 1);
                setText(file.getName() + " (" + pageCount + (pageCount == 1 ? " page)" : " pages)"));
                if (onLoad != null) {
                    onLoad.loadComplete(pageCount);
                }
            } catch (IOException e) {
                if (onError != null) {
                    onError.onError(e);
                }
            }
        }
    }
}
