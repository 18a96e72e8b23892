package unnamed;

import java.util.List;

/** Scores of one evaluated sentence or word, as EvalDetailHelper parses them. */
public class SentenceEntity {

    public boolean sent;
    public boolean word;
    public int integrity;
    public int accuracy;
    public int fluency;
    public int speed;
    public int pause;
    /** -999: no tone data. */
    public int toneRef = -999;
    public int toneScore = -999;
    public int tipId;
    public int scoreLowNum;
    public int omissionNum;
    public int repeatNum;
    public List<PriorityItem> phones;
}
