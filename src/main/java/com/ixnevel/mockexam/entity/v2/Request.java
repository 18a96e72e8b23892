/*
 * Parameter bag for one scoring request, carried inside Start.StartParam: identifiers, reference
 * text and scoring options, plus three lists of text wrappers (lm, key, unkey). Nothing is
 * validated or derived, so each value is exactly what the caller set.
 */
package com.ixnevel.mockexam.entity.v2;

import java.util.List;

public class Request {

    private String problem_id;//答题ID
    private String tokenId;//题目解析返回的翻译用tokenId
    private String refText;//精评可能用的文本
    private String task_id;//该参数是随机数 用于发送空音频标识
    private String result_id;//用户id（原来封装的userId）
    private String oem_id;// 请空
    private String ginger_mode;//请空
    /**
     * Primitive fields default to 0 until set, so precision is 0.0 and rank, symbol and pronScale
     * are 0 unless a setter changes them.
     */
    private double precision;//精评时候用的指标 作为尺度的一个
    private String student_id;//请空
    private String coreType;//听说类型 信任学生自己的类型
    /**
     * request_id and task_id are separate fields, and nothing here keeps them equal, so both
     * setters must be called with the same value.
     */
    private String request_id;//识别时 请与 task_id一致
    /**
     * The three lists stay null until set; a setter stores the caller's list reference, so later
     * changes to that list show through.
     */
    private List<RequestLm> lm;//请空或只填文本即可
    private List<RequestKey> key;//请空或者文本即可
    private List<RequestUnkey> unkey;//请空或者文本即可
    private int rank;//精评 默认4
    private int symbol;//范围[0,3],是否显示标点符号的，填0
    private int pronScale;//段句不用管，传0即可

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public double getPrecision() {
        return precision;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setGinger_mode(String ginger_mode) {
        this.ginger_mode = ginger_mode;
    }

    public String getGinger_mode() {
        return ginger_mode;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getCoreType() {
        return coreType;
    }

    public int getSymbol() {
        return symbol;
    }

    /**
     * Only stores the value; the [0,3] range is not checked here.
     */
    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public int getPronScale() {
        return pronScale;
    }

    public void setPronScale(int pronScale) {
        this.pronScale = pronScale;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getResult_id() {
        return result_id;
    }

    public void setResult_id(String result_id) {
        this.result_id = result_id;
    }

    public String getProblem_id() {
        return problem_id;
    }

    public void setProblem_id(String problem_id) {
        this.problem_id = problem_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getOem_id() {
        return oem_id;
    }

    public void setOem_id(String oem_id) {
        this.oem_id = oem_id;
    }


    public void setLm(List<RequestLm> lm) {
        this.lm = lm;
    }

    public List<RequestLm> getLm() {
        return lm;
    }

    public void setKey(List<RequestKey> key) {
        this.key = key;
    }

    public List<RequestKey> getKey() {
        return key;
    }

    public void setUnkey(List<RequestUnkey> unkey) {
        this.unkey = unkey;
    }

    public List<RequestUnkey> getUnkey() {
        return unkey;
    }

    /**
     * RequestUnkey, RequestKey and RequestLm share one shape: a single text string with an empty
     * constructor and a text-taking one. They differ only in which list of Request holds them.
     */
    public static class RequestUnkey {
        public RequestUnkey(String text) {
            this.text = text;
        }

        public RequestUnkey() {
        }

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * Same shape as RequestUnkey; its entries go into the key list.
     */
    public static class RequestKey {
        public RequestKey(String text) {
            this.text = text;
        }

        public RequestKey() {
        }

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * Same shape as RequestUnkey; its entries go into the lm list.
     */
    public static class RequestLm {
        public RequestLm() {
        }

        public RequestLm(String text) {
            this.text = text;
        }

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }
}
