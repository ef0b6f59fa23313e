/*
 * Holds one comment on a tea master as a plain bean: ids for the comment, the tea master, its user
 * and its order, the commenting user's id and account, a star level, the text and the creation
 * time. Each getter and setter reads or writes one field with no checks.
 */
package com.sydato.zhcc.model;

/**
 * 茶艺师评论
 */
public class ChayishiComment {
    private String sysno;
    private String teamastersysno;
    private String teamasterusersysno;
    private String teamasterordersysno;
    private String usersysno;
    private String useraccount;
    /**
     * starlevel is a plain int, and its setter does no range check.
     */
    private int starlevel;
    private String content;
    /**
     * The time is kept twice, as a long and as a preformatted string. The two are set
     * independently, and nothing here keeps them in step.
     */
    private long createddate;
    private String createddatestr;

    public String getSysno() {
        return sysno;
    }

    public void setSysno(String sysno) {
        this.sysno = sysno;
    }

    public String getTeamastersysno() {
        return teamastersysno;
    }

    public void setTeamastersysno(String teamastersysno) {
        this.teamastersysno = teamastersysno;
    }

    public String getTeamasterusersysno() {
        return teamasterusersysno;
    }

    public void setTeamasterusersysno(String teamasterusersysno) {
        this.teamasterusersysno = teamasterusersysno;
    }

    public String getTeamasterordersysno() {
        return teamasterordersysno;
    }

    public void setTeamasterordersysno(String teamasterordersysno) {
        this.teamasterordersysno = teamasterordersysno;
    }

    public String getUsersysno() {
        return usersysno;
    }

    public void setUsersysno(String usersysno) {
        this.usersysno = usersysno;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateddate() {
        return createddate;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public String getCreateddatestr() {
        return createddatestr;
    }

    public void setCreateddatestr(String createddatestr) {
        this.createddatestr = createddatestr;
    }
}
