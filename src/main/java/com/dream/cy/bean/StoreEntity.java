package com.dream.cy.bean;

import java.util.HashMap;

/**
 * The table chosen per store, kept as JSON (fastjson) under the SP key "tab": store id to tab.
 * Java, as its readers use both getTable() and .table and read tabId and saveTime as platform types.
 */
public class StoreEntity {
    private HashMap<String, tab> table = new HashMap<>();

    public HashMap<String, tab> getTable() {
        return table;
    }

    public void setTable(HashMap<String, tab> table) {
        this.table = table;
    }

    public static class tab {
        private String storeId;
        private String tabId;
        private String tabName;
        /** the party size label, e.g. "6 人" */
        private String peoNum;
        /** when it was saved, epoch ms; entries expire after two hours */
        private long saveTime;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getPeoNum() {
            return peoNum;
        }

        public void setPeoNum(String peoNum) {
            this.peoNum = peoNum;
        }

        public long getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(long saveTime) {
            this.saveTime = saveTime;
        }
    }
}
