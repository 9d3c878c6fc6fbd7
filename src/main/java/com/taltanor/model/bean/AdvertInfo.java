/*
 * Serializable advert record holding its type, target, image, start and end dates, a status code
 * with its text, and a nested payment record. The nested PayRecordBean must also be Serializable;
 * otherwise Java serialization of an AdvertInfo with a payRecord set throws
 * NotSerializableException.
 */
package com.taltanor.model.bean;

import java.io.Serializable;

public class AdvertInfo implements Serializable {
    private long id;
    private long type;
    private String typeName;
    private int targetType;
    private long targetId;
    private String img;
    private long startDate;
    private long endDate;
    private int status;
    private String statusText;
    private PayRecordBean payRecord;

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getImg() {
        return img;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public PayRecordBean getPayRecord() {
        return payRecord;
    }

    public static class PayRecordBean implements Serializable {
        /**
         * The paid amount is kept as text.
         */
        private String payMoney;

        public String getPayMoney() {
            return payMoney;
        }
    }
}
