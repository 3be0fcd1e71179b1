/*
 * Carries one purchase order together with the role and server it is for. Its ten order fields can
 * be set only through PayBuilder, whose build copies them into a new bean; the bean itself has no
 * setters for them, so once built they can't change. Two extra strings, payMMoney and payMoid, are
 * not in the builder and are filled afterwards through their own setters. Any field never set
 * keeps its default: 0.0 for money, 0 for level, null for the strings.
 */
package nine.cqgm.en.main;

public class NineCqGmEnPayBean {
    //充值商品价格
    private float payMoney=0.0F;
    //游戏内生成的订单号
    private String payOrderId=null;
    //用户购买订单名称
    private String payOrderName=null;
    //游戏透传参数
    private String payExt=null;
    //充值角色ID
    private String payRoleId=null;
    //充值角色名称
    private String payRoleName=null;
    //充值角色等级
    private int payRoleLevel=0;
    //充值区服ID
    private String payServerId=null;
    //充值区服名称
    private String payServerName=null;
    //商品id
    private String payGoodsId=null;
    /**
     * Not handled by PayBuilder; null until setPayMMoney is called on the built bean.
     */
    private String payMMoney;
    private String payMoid;

    public String getPayExt() {
        return payExt;
    }

    public String getPayGoodsId() {
        return payGoodsId;
    }

    public String getPayMMoney() {
        return payMMoney;
    }

    public String getPayMoid() {
        return payMoid;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public int getPayRoleLevel() {
        return payRoleLevel;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderName() {
        return payOrderName;
    }

    public String getPayRoleId() {
        return payRoleId;
    }

    public String getPayRoleName() {
        return payRoleName;
    }

    public String getPayServerId() {
        return payServerId;
    }

    public String getPayServerName() {
        return payServerName;
    }

    /**
     * These two setters are the only mutators on the bean and work on a bean already built.
     */
    public void setPayMMoney(String payMMoney) {
        this.payMMoney = payMMoney;
    }

    public void setPayMoid(String payMoid) {
        this.payMoid = payMoid;
    }

    /**
     * Holds the same defaults as the bean; each setter returns this for chaining, and a setter
     * called twice keeps the last value.
     */
    public static class PayBuilder {
        private float payMoney=0.0F;
        private String payOrderId=null;
        private String payOrderName=null;
        private String payExt=null;
        private String payRoleId=null;
        private String payRoleName=null;
        private int payRoleLevel=0;
        private String payServerId=null;
        private String payServerName=null;
        private String payGoodsId=null;

        /**
         * Copies the builder's current ten values straight into the new bean's private fields,
         * which the nested class may access; payMMoney and payMoid stay null. Each call yields an
         * independent bean.
         */
        public NineCqGmEnPayBean build() {
            NineCqGmEnPayBean payBean = new NineCqGmEnPayBean();
            payBean.payMoney = this.payMoney;
            payBean.payOrderId = this.payOrderId;
            payBean.payOrderName = this.payOrderName;
            payBean.payExt = this.payExt;
            payBean.payRoleId = this.payRoleId;
            payBean.payRoleName = this.payRoleName;
            payBean.payRoleLevel = this.payRoleLevel;
            payBean.payServerId = this.payServerId;
            payBean.payServerName = this.payServerName;
            payBean.payGoodsId=this.payGoodsId;
            return payBean;
        }

        /**
         * No setter here validates its input, so null, empty or negative values reach the bean
         * unchanged.
         */
        public PayBuilder payExt(String payExt) {
            this.payExt = payExt;
            return this;
        }
        public PayBuilder payGoodsId(String payGoodsId) {
            this.payGoodsId = payGoodsId;
            return this;
        }

        public PayBuilder payMoney(float payMoney) {
            this.payMoney = payMoney;
            return this;
        }

        public PayBuilder payOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
            return this;
        }

        public PayBuilder payOrderName(String payOrderName) {
            this.payOrderName = payOrderName;
            return this;
        }

        public PayBuilder payRoleId(String payRoleId) {
            this.payRoleId = payRoleId;
            return this;
        }

        public PayBuilder payRoleLevel(int payRoleLevel) {
            this.payRoleLevel = payRoleLevel;
            return this;
        }

        public PayBuilder payRoleName(String payRoleName) {
            this.payRoleName = payRoleName;
            return this;
        }

        public PayBuilder payServerId(String payServerId) {
            this.payServerId = payServerId;
            return this;
        }

        public PayBuilder payServerName(String payServerName) {
            this.payServerName = payServerName;
            return this;
        }

    }

}
