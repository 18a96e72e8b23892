package com.ixnevel.mockexam.entity.v0.testpager;

import java.util.List;

/**
 * A node of an older-format (v0) paper: the paper, its parts, questions and their texts nest
 * through child. TPDatasAnalysisController flattens it into the list the exam screen shows.
 */
public class TestPaperEntity {
    public String id;
    public String astring;
    public String flag;
    public String score;
    public int stitleType;
    public int category;
    public int categoryFlag;
    public int pageFlag;
    public boolean isPlayer;
    public boolean addViewFlag;
    public TestPaperEntity sectionStr;
    public TestPaperEntity description;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public TestPaperEntity dialogueFor171;
    public TestPaperEntity questionFor174;
    public List<TestPaperEntity> child;
    public List<TestPaperEntity> promptChilds;
    public List<TestPaperEntity> questionDesFor161;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionFor173;

    public TestPaperEntity() {
    }
}
