/*
 * Holds an ad platform type and its data as two nullable strings, set either by setters or by a
 * Builder whose build copies its current values into a new instance.
 */
package nine.cqgm.en.main;

public class NineCqGmEnAdsInfo {
    //广告平台
    private String aType = null;
    //广告数据
    private String aData = null;

    public String getaData() {
        return aData;
    }

    public String getaType() {
        return aType;
    }

    public void setaData(String aData) {
        this.aData = aData;
    }

    public void setaType(String aType) {
        this.aType = aType;
    }

    public static class Builder {
        private String aType = null;
        private String aData = null;

        public Builder adsType(String aType) {
            this.aType = aType;
            return this;
        }

        public Builder adsData(String aData) {
            this.aData = aData;
            return this;
        }


        /**
         * Each call returns a fresh object, so the builder can be reused and later builder changes
         * don't touch beans already built.
         */
        public NineCqGmEnAdsInfo build() {
            NineCqGmEnAdsInfo adsBean = new NineCqGmEnAdsInfo();
            adsBean.aType = aType;
            adsBean.aData = aData;
            return adsBean;
        }
    }

}
