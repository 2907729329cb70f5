package app.quotes.models;

import java.util.Objects;

/**
 * One quote as the server and the database hold it. Two objects for the same stored quote (same
 * qid) are equal, so a list refilled from the database still finds them with indexOf.
 */
public class Quote {
    private String qid, quote, cid, cname, aid, aname;

    public Quote(String qid, String quote, String cid, String cname, String aid, String aname) {
        this.qid = qid;
        this.quote = quote;
        this.cid = cid;
        this.cname = cname;
        this.aid = aid;
        this.aname = aname;
    }

    public String getQid() {
        return qid;
    }

    public String getQuote() {
        return quote;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getAid() {
        return aid;
    }

    public String getAname() {
        return aname;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Quote && Objects.equals(qid, ((Quote) o).qid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(qid);
    }
}
