/*
 * Holds absolute HTTPS endpoint addresses on one shared API host: whole essay evaluation, score
 * only, the GEC variant, and the authorization endpoint.
 */
package com.galnerex.composition.spot.config;

public class HttpConfig {

    public static final String ESSAY_EVALUTE_TOTAL = "https://v3.scoring.example/api/v3/essayEvalute";
    public static final String ESSAY_EVALUTE_SCORE = "https://v3.scoring.example/api/v3/essayEvaluteScore";
    public static final String ESSAY_EVALUTE_GEC = "https://v3.scoring.example/api/v3/essayEvaluteGec";
    public static final String Get_WARRANT_ID = "https://v3.scoring.example/api/v3/authorize";
}
