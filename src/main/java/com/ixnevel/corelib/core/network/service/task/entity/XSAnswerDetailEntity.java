/*
 * Models one question of a finished homework for review: its name, category, picture and
 * explanation, the answer options, attributes, the student's answer and the sub-questions.
 * Children repeats the same shape one level down but declares its own AnswerBean and MyAnswerBean
 * nested types instead of reusing the outer ones. An outer AnswerBean and a Children.AnswerBean
 * are therefore different types, even though their fields are identical. No field is parsed or
 * validated; scores, flags and is_ok stay strings.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A question of a finished homework with its answers, the student's answer and its sub-questions (/usertask/completed/app-homework).
 */
public class XSAnswerDetailEntity {
    public String qname;
    /**
     * Category is a string here, while other entities in this package keep it as an int.
     */
    public String category;
    public String pic;
    public String explained;
    /**
     * Nothing here ensures that exactly one option carries the correct mark.
     */
    public List<AnswerBean> answer;
    public List<AttributeBean> attribute;
    /**
     * A single object, not a list: the student's answer as a whole, with per-blank entries in
     * answer_detail.
     */
    public MyAnswerBean my_answer;
    /**
     * May be null; check before iterating.
     */
    public List<Children> children;

    public String getQname() {
        return qname;
    }

    public String getCategory() {
        return category;
    }

    public String getPic() {
        return pic;
    }

    public String getExplained() {
        return explained;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public MyAnswerBean getMy_answer() {
        return my_answer;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * An answer option (is_ok "1" marks the right one).
     */
    public static class AnswerBean {
        public String id;
        public String title;
        public String pic;
        public String flag;
        /**
         * Compare it as a string, for example "1".equals(is_ok), which also handles null; an int
         * comparison would need parsing.
         */
        public String is_ok;
        public String prompt;
    
        public String getId() {
            return id;
        }
    
        public String getTitle() {
            return title;
        }
    
        public String getPic() {
            return pic;
        }
    
        public String getFlag() {
            return flag;
        }
    
        public String getIs_ok() {
            return is_ok;
        }
    
        public String getPrompt() {
            return prompt;
        }
    }

    /**
     * An attribute of the question.
     */
    public static class AttributeBean {
        public String title;
    
        public String getTitle() {
            return title;
        }
    }

    /**
     * The student's answer and its score.
     */
    public static class MyAnswerBean {
        /**
         * Both are strings, so a score like "85" must be parsed before summing or comparing.
         */
        public String result;
        public String score;
        /**
         * One entry per filled blank, in the order listed; mine holds the student's text.
         */
        public List<AnswerDetailBean> answer_detail;
    
        public String getResult() {
            return result;
        }
    
        public String getScore() {
            return score;
        }
    
        public List<AnswerDetailBean> getAnswer_detail() {
            return answer_detail;
        }

        /**
         * A filled blank of the answer.
         */
        public static class AnswerDetailBean {
            public String mine;
        
            public String getMine() {
                return mine;
            }
        }
    }

    /**
     * A sub-question.
     */
    public static class Children {
        public String qname;
        /**
         * A string, as in AnswerBean; nothing here maps it to a type.
         */
        public String flag;
        public String explained;
        /**
         * The type is Children.AnswerBean, resolved to the nested declaration below, not the outer
         * XSAnswerDetailEntity.AnswerBean.
         */
        public List<AnswerBean> answer;
        /**
         * Likewise Children.MyAnswerBean; code that converts between outer and inner answers must
         * copy fields, since the types are unrelated.
         */
        public MyAnswerBean my_answer;
    
        public String getQname() {
            return qname;
        }
    
        public String getFlag() {
            return flag;
        }
    
        public String getExplained() {
            return explained;
        }
    
        public List<AnswerBean> getAnswer() {
            return answer;
        }
    
        public MyAnswerBean getMy_answer() {
            return my_answer;
        }

        /**
         * An answer option of the sub-question (is_ok "1" marks the right one).
         */
        public static class AnswerBean {
            public String id;
            public String title;
            public String pic;
            public String flag;
            /**
             * Same rule as the outer option: compare is_ok as a string, null-safe.
             */
            public String is_ok;
            public String prompt;
        
            public String getId() {
                return id;
            }
        
            public String getTitle() {
                return title;
            }
        
            public String getPic() {
                return pic;
            }
        
            public String getFlag() {
                return flag;
            }
        
            public String getIs_ok() {
                return is_ok;
            }
        
            public String getPrompt() {
                return prompt;
            }
        }

        /**
         * The student's answer to the sub-question and its score.
         */
        public static class MyAnswerBean {
            public String result;
            public String score;
            public List<AnswerDetailBean> answer_detail;
        
            public String getResult() {
                return result;
            }
        
            public String getScore() {
                return score;
            }
        
            public List<AnswerDetailBean> getAnswer_detail() {
                return answer_detail;
            }

            /**
             * A filled blank of the answer.
             */
            public static class AnswerDetailBean {
                public String mine;
            
                public String getMine() {
                    return mine;
                }
            }
        }
    }
}
