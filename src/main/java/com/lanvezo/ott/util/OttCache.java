/*
 * Three static stores share one generic LineStore, which turns each file line into a bean through
 * that bean's parse method and writes beans back with toString, so the two must round-trip. Every
 * change reads the whole file, edits the list in memory and rewrites the whole file. The public
 * nested classes RecordCache, FavoriteCache and BookMarkCache only pass their calls through to
 * their store. OttServiceConstants.CACHE_DIR must be set before any call, or the store throws.
 */
package com.lanvezo.ott.util;

import com.lanvezo.ott.util.bean.BookMark;
import com.lanvezo.ott.util.bean.Favorite;
import com.lanvezo.ott.util.bean.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Play history, favorites and bookmarks, each kept in its own file under
 * OttServiceConstants.CACHE_DIR, one entry a line, newest first. Every call reads the file
 * afresh, so all managers and processes see the same entries.
 */
public class OttCache {

    /**
     * The file behind one kind of entry; entries are told apart by item code and type.
     */
    private abstract static class LineStore<T> {

        /**
         * Only the file name within CACHE_DIR; the directory is looked up on each call, so a later
         * change to CACHE_DIR is followed.
         */
        private final String fileName;

        LineStore(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Turns one line into an entry, or returns null to have that line skipped.
         */
        abstract T parse(String line);

        /**
         * Must return itemCode|type, the same form that get and delete build, or lookups never
         * match.
         */
        abstract String key(T entry);

        /**
         * Throws IllegalStateException rather than building a path against a null directory.
         */
        private String path() {
            if (OttServiceConstants.CACHE_DIR == null) {
                throw new IllegalStateException("OttServiceConstants.init was not called");
            }
            return new File(OttServiceConstants.CACHE_DIR, fileName).getAbsolutePath();
        }

        /**
         * Lines that do not parse are skipped.
         */
        synchronized List<T> getAll() throws Exception {
            final List<T> list = new ArrayList<T>();
            // Entries are added in the order the listener is called.
            OttFileUtil.readFile(path(), new OttFileUtil.OttFileReadByLineListener() {
                @Override
                public void readLine(String arg) {
                    T entry = parse(arg);
                    if (entry != null) {
                        list.add(entry);
                    }
                }
            });
            return list;
        }

        /**
         * Like every method here it locks this store, so two calls in one process cannot
         * interleave a read and a rewrite; another process writing the same file is not locked
         * out.
         */
        synchronized T get(String itemCode, int type) throws Exception {
            // Example: item "A12" of type 3 is looked up as "A12|3".
            String k = itemCode + "|" + type;
            // Returns the first match, which is the newest one if duplicates exist.
            for (T entry : getAll()) {
                if (key(entry).equals(k)) {
                    return entry;
                }
            }
            return null;
        }

        /**
         * Replaces an entry with the same item code and type.
         */
        synchronized void add(T entry) throws Exception {
            // Drops every entry with this key, then puts the new one at index 0, so re-adding
            // moves an entry to the top: with A|1 and B|1 stored, adding B|1 gives B|1, A|1.
            List<T> list = remove(key(entry));
            list.add(0, entry);
            save(list);
        }

        /**
         * Removes every entry with that key; an absent key just rewrites the file unchanged.
         */
        synchronized void delete(String itemCode, int type) throws Exception {
            save(remove(itemCode + "|" + type));
        }

        /**
         * Writes an empty line list rather than deleting the file.
         */
        synchronized void clear() throws Exception {
            save(new ArrayList<T>());
        }

        private List<T> remove(String k) throws Exception {
            List<T> list = getAll();
            // Walks backwards, so removing at i does not shift entries that are still to be
            // checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (key(list.get(i)).equals(k)) {
                    list.remove(i);
                }
            }
            return list;
        }

        private void save(List<T> list) throws Exception {
            String[] lines = new String[list.size()];
            for (int i = 0; i < lines.length; i++) {
                // Each line is the entry's toString, which parse must read back to the same key; a
                // line parse cannot read is skipped on the next read and is lost at the next
                // rewrite.
                lines[i] = list.get(i).toString();
            }
            OttFileUtil.writeFile(lines, path());
        }
    }

    /**
     * Play history lives in record.txt and, like the other two stores, is keyed by item code and
     * type.
     */
    private static final LineStore<Record> RECORDS = new LineStore<Record>("record.txt") {
        @Override
        Record parse(String line) {
            return Record.parseRecord(line);
        }

        @Override
        String key(Record entry) {
            return entry.getItemCode() + "|" + entry.getType();
        }
    };

    private static final LineStore<Favorite> FAVORITES = new LineStore<Favorite>("favorite.txt") {
        @Override
        Favorite parse(String line) {
            return Favorite.parseFavorite(line);
        }

        @Override
        String key(Favorite entry) {
            return entry.getItemCode() + "|" + entry.getType();
        }
    };

    private static final LineStore<BookMark> BOOKMARKS = new LineStore<BookMark>("bookmark.txt") {
        @Override
        BookMark parse(String line) {
            return BookMark.parseBookMark(line);
        }

        @Override
        String key(BookMark entry) {
            return entry.getItemCode() + "|" + entry.getType();
        }
    };

    /**
     * Static pass-throughs to RECORDS; each method lets through whatever the store's file read or
     * write throws.
     */
    public static class RecordCache {

        public static void addRecordHistory(Record record) throws Exception {
            RECORDS.add(record);
        }

        public static List<Record> getAllRecordHistory() throws Exception {
            return RECORDS.getAll();
        }

        public static Record getRecord(String itemCode, int type) throws Exception {
            return RECORDS.get(itemCode, type);
        }

        public static void deleteRecordHistory(String itemCode, int type) throws Exception {
            RECORDS.delete(itemCode, type);
        }

        public static void clearRecordHistory() throws Exception {
            RECORDS.clear();
        }
    }

    /**
     * Static pass-throughs to FAVORITES, with the same keys and failures as RecordCache.
     */
    public static class FavoriteCache {

        public static void addFavoriteHistory(Favorite favorite) throws Exception {
            FAVORITES.add(favorite);
        }

        public static List<Favorite> getAllFavoriteHistory() throws Exception {
            return FAVORITES.getAll();
        }

        public static Favorite getFavorite(String itemCode, int type) throws Exception {
            return FAVORITES.get(itemCode, type);
        }

        public static void deleteFavoriteHistory(String itemCode, int type) throws Exception {
            FAVORITES.delete(itemCode, type);
        }

        public static void clearFavoriteHistory() throws Exception {
            FAVORITES.clear();
        }
    }

    /**
     * Static pass-throughs to BOOKMARKS, with the same keys and failures as RecordCache.
     */
    public static class BookMarkCache {

        public static void addBookMarkHistory(BookMark bookMark) throws Exception {
            BOOKMARKS.add(bookMark);
        }

        public static List<BookMark> getAllBookMarkHistory() throws Exception {
            return BOOKMARKS.getAll();
        }

        public static BookMark getBookMark(String itemCode, int type) throws Exception {
            return BOOKMARKS.get(itemCode, type);
        }

        public static void deleteBookMarkHistory(String itemCode, int type) throws Exception {
            BOOKMARKS.delete(itemCode, type);
        }

        public static void clearBookMarkHistory() throws Exception {
            BOOKMARKS.clear();
        }
    }
}
