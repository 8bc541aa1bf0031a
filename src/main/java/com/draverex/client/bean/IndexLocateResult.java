/*
 * Wraps a located region response: a code, a message, and a Data holding the region id, names,
 * area code, parent id, status, level and first letter.
 */
package com.draverex.client.bean;

public class IndexLocateResult {

    /**
     * code : 200
     * message : success
     * data : {"id":"440300","name":"深圳市","enname":"shenzhenshi","area_code":"0755","parentid":440000,"status":1,"level":2,"first_word":"S"}
     */

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String id;
        public String name;
        public String enname;
        public String area_code;
        /**
         * parentid, status and level are ints while id is a String, which matches the sample
         * above, where id is quoted and parentid is not.
         */
        public int parentid;
        public int status;
        public int level;
        public String first_word;
    }
}
