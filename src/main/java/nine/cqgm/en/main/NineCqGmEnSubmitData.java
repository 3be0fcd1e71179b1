/*
 * A game role's state that callers cannot change once built, because its fields have no setters
 * and SubmitBuilder is the only way to fill it. The builder collects values through chained calls,
 * and build() copies them into a new object. toHash then turns that object into a string map, with
 * CoreQuantity supplying most of the key names.
 */
package nine.cqgm.en.main;

import com.core.sdk.CoreQuantity;

import java.util.HashMap;

/**
 * Role data a game submits. SubmitBuilder copies its values in build(); values never given stay
 * null.
 */
public class NineCqGmEnSubmitData {
    //提交类型
    private String submitType = null;
    //游戏透传参数
    private String submitExt = null;
    /**
     * The role fields have no getters; toHash is the only way their values leave the object.
     */
    private String roleId = null;
    private String roleName = null;
    private String roleLevel = null;
    private String serverId = null;
    private String serverName = null;
    private String balance = null;
    private String vip = null;
    private String partyName = null;
    private String createTime = null;
    private String upTime = null;
    private String lastRoleName = null;

    public String getSubmitType() {
        return submitType;
    }

    /**
     * The role values under the CoreQuantity.SUBMIT_* keys, and the submit type under "type".
     */
    public HashMap<String, String> toHash() {
        // Every entry is put even when its value is null, so a value that was never given shows up
        // as a null mapping rather than as an absent key.
        HashMap<String, String> hash = new HashMap<>();
        // The submit type uses the literal key "type" rather than a CoreQuantity constant.
        hash.put("type", submitType);
        hash.put(CoreQuantity.SUBMIT_ROLE_ID, roleId);
        hash.put(CoreQuantity.SUBMIT_ROLE_NAME, roleName);
        hash.put(CoreQuantity.SUBMIT_ROLE_LEVEL, roleLevel);
        hash.put(CoreQuantity.SUBMIT_SERVER_ID, serverId);
        hash.put(CoreQuantity.SUBMIT_SERVER_NAME, serverName);
        hash.put(CoreQuantity.SUBMIT_BALANCE, balance);
        hash.put(CoreQuantity.SUBMIT_VIP, vip);
        hash.put(CoreQuantity.SUBMIT_PARTY_NAME, partyName);
        hash.put(CoreQuantity.SUBMIT_EXT, submitExt);
        hash.put(CoreQuantity.SUBMIT_CREATE_TIME, createTime);
        hash.put(CoreQuantity.SUBMIT_UP_TIME, upTime);
        hash.put(CoreQuantity.SUBMIT_LAST_ROLE_NAME, lastRoleName);
        // A new map on every call, so changing it does not touch this object.
        return hash;
    }

    /**
     * Mutable and chainable: every setter returns this, and the same builder can build several
     * objects.
     */
    public static class SubmitBuilder {
        private String submitType = null;
        private String submitExt = null;
        private String roleId = null;
        private String roleName = null;
        private String roleLevel = null;
        private String serverId = null;
        private String serverName = null;
        private String balance = null;
        private String vip = null;
        private String partyName = null;
        private String createTime = null;
        private String upTime = null;
        private String lastRoleName = null;

        public NineCqGmEnSubmitData build() {
            // Copies the values current at this moment, so later setter calls affect only later
            // builds. For example, build, then submitRoleLevel("2"), then build again gives two
            // objects whose levels differ.
            NineCqGmEnSubmitData data = new NineCqGmEnSubmitData();
            data.submitType = submitType;
            data.submitExt = submitExt;
            data.roleId = roleId;
            data.roleName = roleName;
            data.roleLevel = roleLevel;
            data.serverId = serverId;
            data.serverName = serverName;
            data.balance = balance;
            data.vip = vip;
            data.partyName = partyName;
            data.createTime = createTime;
            data.upTime = upTime;
            data.lastRoleName = lastRoleName;
            return data;
        }

        /**
         * Setters accept null and overwrite, so the last call for a field wins.
         */
        public SubmitBuilder submitType(String submitType) {
            this.submitType = submitType;
            return this;
        }

        public SubmitBuilder submitExt(String submitExt) {
            this.submitExt = submitExt;
            return this;
        }

        /**
         * The role and server setters carry a submit prefix that the fields lack; build() shows
         * the one-to-one mapping.
         */
        public SubmitBuilder submitRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public SubmitBuilder submitRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public SubmitBuilder submitRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public SubmitBuilder submitServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public SubmitBuilder submitServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public SubmitBuilder submitBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public SubmitBuilder submitVip(String vip) {
            this.vip = vip;
            return this;
        }

        public SubmitBuilder submitPartyName(String partyName) {
            this.partyName = partyName;
            return this;
        }

        public SubmitBuilder submitCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public SubmitBuilder submitUpTime(String upTime) {
            this.upTime = upTime;
            return this;
        }

        public SubmitBuilder submitLastRoleName(String lastRoleName) {
            this.lastRoleName = lastRoleName;
            return this;
        }
    }
}
