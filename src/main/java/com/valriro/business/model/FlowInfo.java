/*
 * Holds a nested, mutable snapshot of flow figures: a FlowInfoBean grouping two BaseBean sections,
 * a free text line, and a list of per-app statistics. Every level is a plain field with a getter
 * and setter and no logic, so values arrive only through the setters or by reflection. Any field
 * never set stays null, 0 or 0.0f. Readers walk from FlowInfo to FlowInfoBean to a BaseBean to its
 * InfoBean list, and any step may yield null, so callers must check each one before descending.
 */
package com.valriro.business.model;

import java.util.List;

public class FlowInfo  {

    /**
     * Entry point to the two sections; it stays null until setFlowInfo is called.
     */
    private FlowInfoBean flowInfo;
    private String settleAccountsText;
    /**
     * The element type is declared inside FlowInfoBean, but the list is held here beside it. It is
     * stored by reference as given, so later changes the caller makes to that list show through
     * the getter.
     */
    private List<FlowInfoBean.AppFlowStatistics> appFlowStatistics;

    public List<FlowInfoBean.AppFlowStatistics> getAppFlowStatistics() {
        return appFlowStatistics;
    }

    public FlowInfoBean getFlowInfo() {
        return flowInfo;
    }

    public String getSettleAccountsText() {
        return settleAccountsText;
    }

    public void setAppFlowStatistics(List<FlowInfoBean.AppFlowStatistics> appFlowStatistics) {
        this.appFlowStatistics = appFlowStatistics;
    }

    public void setFlowInfo(FlowInfoBean flowInfo) {
        this.flowInfo = flowInfo;
    }

    public void setSettleAccountsText(String settleAccountsText) {
        this.settleAccountsText = settleAccountsText;
    }

    /**
     * Static nested class, so instances need no enclosing FlowInfo and can be built on their own.
     */
    public static class FlowInfoBean {

        /**
         * base and video share the BaseBean shape, and nothing here ties either one to particular
         * InfoBean content.
         */
        private BaseBean base;
        private BaseBean video;

        public BaseBean getBase() {
            return base;
        }

        public BaseBean getVideo() {
            return video;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        public void setVideo(BaseBean video) {
            this.video = video;
        }

        /**
         * Per-app row whose useFlow is text, not a number, so sorting or summing rows needs
         * parsing by the caller.
         */
        public static class AppFlowStatistics {

            private String useFlow;
            private String name;
            private String nameDesc;

            public String getName() {
                return name;
            }

            public String getNameDesc() {
                return nameDesc;
            }

            public String getUseFlow() {
                return useFlow;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameDesc(String nameDesc) {
                this.nameDesc = nameDesc;
            }

            public void setUseFlow(String useFlow) {
                this.useFlow = useFlow;
            }
        }

        /**
         * Named section holding a list of InfoBean entries. getInfo returns whatever list was set,
         * possibly null, so iterating it needs a null check.
         */
        public static class BaseBean {

            private String name;
            private List<InfoBean> info;

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getName() {
                return name;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * One entry: useFlow, totalFlow and surplusFlow are kept as preformatted strings, and
             * useFlowPercent is the only numeric amount. No field is computed from another, so
             * they can disagree if set independently.
             */
            public static class InfoBean {
                private String expireDesc;
                private String useFlow;
                private String totalFlow;
                /**
                 * Stored as given with no range check; nothing here clamps it to any bounds.
                 */
                private float useFlowPercent;
                private String useFlowText;
                private String totalFlowIcon;
                /**
                 * isInfinite and status are raw ints with no named constants here; both default to
                 * 0 when unset.
                 */
                private int isInfinite;
                private String surplusFlow;
                private int status;
                private String name;

                public String getExpireDesc() {
                    return expireDesc;
                }

                public int getIsInfinite() {
                    return isInfinite;
                }

                public String getName() {
                    return name;
                }

                public int getStatus() {
                    return status;
                }

                public String getSurplusFlow() {
                    return surplusFlow;
                }

                public String getTotalFlow() {
                    return totalFlow;
                }

                public String getTotalFlowIcon() {
                    return totalFlowIcon;
                }

                public String getUseFlow() {
                    return useFlow;
                }

                public float getUseFlowPercent() {
                    return useFlowPercent;
                }

                public String getUseFlowText() {
                    return useFlowText;
                }

                public void setExpireDesc(String expireDesc) {
                    this.expireDesc = expireDesc;
                }

                public void setIsInfinite(int isInfinite) {
                    this.isInfinite = isInfinite;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setSurplusFlow(String surplusFlow) {
                    this.surplusFlow = surplusFlow;
                }

                public void setTotalFlow(String totalFlow) {
                    this.totalFlow = totalFlow;
                }

                public void setTotalFlowIcon(String totalFlowIcon) {
                    this.totalFlowIcon = totalFlowIcon;
                }

                public void setUseFlow(String useFlow) {
                    this.useFlow = useFlow;
                }

                public void setUseFlowPercent(float useFlowPercent) {
                    this.useFlowPercent = useFlowPercent;
                }

                public void setUseFlowText(String useFlowText) {
                    this.useFlowText = useFlowText;
                }
            }
        }
    }
}
