/*
 * Gson target for one page of the donation ranking: the server's head plus a data object that
 * holds the page's entries and a flag for the final page.
 */
package com.tv.nbplayer.alipay;

import java.util.List;

/**
 * 打赏排行榜的一页
 */
public class DashangRankingResponseBean extends ResponseBean<DashangRankingResponseBean.DashangRankingBean> {

    public static class DashangRankingBean {
        private List<ContentBean> content;
        /**
         * True when this page is the final one, so a caller paging through the ranking can stop
         * asking for more.
         */
        private boolean last;

        public List<ContentBean> getContent() {
            return content;
        }

        public boolean isLast() {
            return last;
        }

        public static class ContentBean {
            private String nickname;
            private float money;
            private String wishes;
            private String time;

            public String getNickname() {
                return nickname;
            }

            public float getMoney() {
                return money;
            }

            public String getWishes() {
                return wishes;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
