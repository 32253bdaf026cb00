/*
 * Gson target for the donation options: data is a list of groups, each with a title and its
 * options, which DashangAdapter shows as selectable rows.
 */
package com.tv.nbplayer.alipay;

import java.util.List;

/**
 * 打赏选项列表
 */
public class VipListResponseBean extends ResponseBean<List<VipListResponseBean.VipListBean>> {

    public static class VipListBean {
        private String title;
        private List<VipTypListBean> vipTypList;

        public String getTitle() {
            return title;
        }

        public List<VipTypListBean> getVipTypList() {
            return vipTypList;
        }

        /**
         * 一个打赏选项；列表的最后一项为自定义金额
         */
        public static class VipTypListBean {
            private int viptypeno;
            private String viptypename;
            private float viptypecurrentprice;
            /**
             * Because the field is transient, Gson neither reads nor writes it, so the selection
             * is local UI state that starts false for every parsed option.
             */
            private transient boolean selected;

            public int getViptypeno() {
                return viptypeno;
            }

            public String getViptypename() {
                return viptypename;
            }

            public float getViptypecurrentprice() {
                return viptypecurrentprice;
            }

            /**
             * DashangAdapter overwrites the custom option's price with the typed amount, so that
             * price no longer matches what the server sent.
             */
            public void setViptypecurrentprice(float viptypecurrentprice) {
                this.viptypecurrentprice = viptypecurrentprice;
            }

            public boolean isSelected() {
                return selected;
            }

            public VipTypListBean setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }
        }
    }
}
