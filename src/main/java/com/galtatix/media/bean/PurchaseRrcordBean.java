/*
 * Only the nested ListBean holds data; PurchaseRrcordBean and its DataBean have no fields and just
 * scope it. Each record keeps name, type, amount and a time read from the key time.
 */
package com.galtatix.media.bean;

import com.google.gson.annotations.SerializedName;

public class PurchaseRrcordBean {


    public static class DataBean {


        public static class ListBean {

            private String name;
            private String type;
            private String amount;
            @SerializedName("time")
            private String timeX;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public String getTimeX() {
                return timeX;
            }
        }
    }
}
