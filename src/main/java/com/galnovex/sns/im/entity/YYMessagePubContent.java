/*
 * Holds one item of published message content, made up of a source link, a digest, a cover-picture
 * flag, a cover thumbnail ID, a title and an extra string. Instances are filled through the
 * setters and are serializable. equals and hashCode both use all six fields by value, and both
 * treat null strings safely. Two instances with the same field values therefore match in
 * hash-based collections. toString prints every field.
 */
package com.galnovex.sns.im.entity;

import java.io.Serializable;

public class YYMessagePubContent implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -8598518927258092813L;
    private String contentSourceUrl;
    private String digest;
    private boolean showCoverPic;
    private String CoverThumbId;
    private String title;
    private String extend;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YYMessagePubContent)) {
            return false;
        }

        YYMessagePubContent that = (YYMessagePubContent) o;

        // The cheap boolean check runs first. Each string pair then counts as equal when both are
        // null or when equals() holds. For example, a null title against a null title passes,
        // while a null title against "a" fails.
        return isShowCoverPic() == that.isShowCoverPic()
                && !(getContentSourceUrl() != null ? !getContentSourceUrl().equals(that.getContentSourceUrl()) : that.getContentSourceUrl() != null)
                && !(getDigest() != null ? !getDigest().equals(that.getDigest()) : that.getDigest() != null)
                && !(getCoverThumbId() != null ? !getCoverThumbId().equals(that.getCoverThumbId()) : that.getCoverThumbId() != null)
                && !(getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
                && !(getExtend() != null ? !getExtend().equals(that.getExtend()) : that.getExtend() != null);

    }

    public String getContentSourceUrl() {
        return contentSourceUrl;
    }

    public String getCoverThumbId() {
        return CoverThumbId;
    }

    public String getDigest() {
        return digest;
    }

    public String getExtend() {
        return extend;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Fields are folded into the hash in a fixed order, and a null field adds 0. Each step
        // multiplies by 31, so the same values in different fields give different hashes. A field
        // added here must also be added to equals, and the reverse, or hash-based lookups break.
        int result = getContentSourceUrl() != null ? getContentSourceUrl().hashCode() : 0;
        result = 31 * result + (getDigest() != null ? getDigest().hashCode() : 0);
        // The boolean adds 1 for true and 0 for false.
        result = 31 * result + (isShowCoverPic() ? 1 : 0);
        result = 31 * result + (getCoverThumbId() != null ? getCoverThumbId().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getExtend() != null ? getExtend().hashCode() : 0);
        return result;
    }

    public boolean isShowCoverPic() {
        return showCoverPic;
    }

    public void setContentSourceUrl(String contentSourceUrl) {
        this.contentSourceUrl = contentSourceUrl;
    }

    public void setCoverThumbId(String coverThumbId) {
        CoverThumbId = coverThumbId;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setShowCoverPic(boolean showCoverPic) {
        this.showCoverPic = showCoverPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null strings appear as 'null' inside the quotes, so an unset field and the literal text
        // "null" print the same.
        return "YYMessagePubContent{" +
                "contentSourceUrl='" + contentSourceUrl + '\'' +
                ", digest='" + digest + '\'' +
                ", showCoverPic=" + showCoverPic +
                ", CoverThumbId='" + CoverThumbId + '\'' +
                ", title='" + title + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
