/*
 * Models a reply that extends BaseModel whose data holds a single update record, not a list. The
 * UpdateVO record stores version number, size, download URL, memo, type, creator fields and
 * creation date. Every field is a String, and nothing here validates or converts them, so callers
 * must parse any numbers or dates themselves.
 */
package com.brivovel.community.vo;

public class ReUpdateVO extends BaseModel {

    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public void setData(UpdateVO data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every UpdateVO belongs to an enclosing ReUpdateVO. It cannot be
     * created with a bare new from outside that instance.
     */
    public class UpdateVO {
        private String AUTOJPUSH;

        private String CREBYNAME;

        /**
         * Version numbers are kept as text, so comparing them with String.compareTo orders them by
         * character, not by number. For example, "1.10" sorts before "1.9" because the character
         * '1' is less than '9', so versions must be split and parsed before they are compared.
         */
        private String VERSIONNUMBER;

        private String SIZE;

        private String CREBY;

        private String RID;

        private String TYPE;

        private String URL;

        private String MEMO;

        private String CREDATE;

        public String getAUTOJPUSH() {
            return AUTOJPUSH;
        }

        public void setAUTOJPUSH(String AUTOJPUSH) {
            this.AUTOJPUSH = AUTOJPUSH;
        }

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getVERSIONNUMBER() {
            return VERSIONNUMBER;
        }

        public void setVERSIONNUMBER(String VERSIONNUMBER) {
            this.VERSIONNUMBER = VERSIONNUMBER;
        }

        public String getCREBYNAME() {
            return CREBYNAME;
        }

        public void setCREBYNAME(String CREBYNAME) {
            this.CREBYNAME = CREBYNAME;
        }

        public String getCREBY() {
            return CREBY;
        }

        public void setCREBY(String CREBY) {
            this.CREBY = CREBY;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getMEMO() {
            return MEMO;
        }

        public void setMEMO(String MEMO) {
            this.MEMO = MEMO;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }
    }

}
