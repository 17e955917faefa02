package com.weltania.android.bean;

/**
 * 游戏角色；setter 可链式调用（WeltaNiaPay 的链式调用仍得到 WeltaNiaPay）
 */
public class WeltaNiaRole<T extends WeltaNiaRole<T>> {

    public enum Gender {
        male, female, unknown
    }

    public enum Event {
        create, levelUp, online, offline, other, unknown
    }

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String balance;
    private String createTime;
    private String partyId;
    private String partyName;
    private String vipLevel;
    private String rolePower;
    private Event roleEvent = Event.unknown;
    private String reincarnation;
    private String profession;
    private Gender gender = Gender.unknown;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public String getRoleId() {
        return roleId;
    }

    public T setRoleId(String roleId) {
        this.roleId = roleId;
        return self();
    }

    public String getRoleName() {
        return roleName;
    }

    public T setRoleName(String roleName) {
        this.roleName = roleName;
        return self();
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public T setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return self();
    }

    public String getServerId() {
        return serverId;
    }

    public T setServerId(String serverId) {
        this.serverId = serverId;
        return self();
    }

    public String getServerName() {
        return serverName;
    }

    public T setServerName(String serverName) {
        this.serverName = serverName;
        return self();
    }

    public String getBalance() {
        return balance;
    }

    public T setBalance(String balance) {
        this.balance = balance;
        return self();
    }

    public T setCreateTime(String createTime) {
        this.createTime = createTime;
        return self();
    }

    public T setPartyId(String partyId) {
        this.partyId = partyId;
        return self();
    }

    public String getPartyName() {
        return partyName;
    }

    public T setPartyName(String partyName) {
        this.partyName = partyName;
        return self();
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public T setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
        return self();
    }

    public String getRolePower() {
        return rolePower;
    }

    public T setRolePower(String rolePower) {
        this.rolePower = rolePower;
        return self();
    }

    public Event getRoleEvent() {
        return roleEvent;
    }

    public T setRoleEvent(Event roleEvent) {
        this.roleEvent = roleEvent;
        return self();
    }

    public T setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
        return self();
    }

    public String getProfession() {
        return profession;
    }

    public T setProfession(String profession) {
        this.profession = profession;
        return self();
    }

    public Gender getGender() {
        return gender;
    }

    public T setGender(Gender gender) {
        this.gender = gender;
        return self();
    }
}
