/*
 * Parses a JSON object of phonetic symbol groups into titled PhoneEntity sections, one for each
 * known key present. getYYData handles five vowel groups and getFYData six consonant groups. Each
 * method maps the key's array through SymbolEntity.getSymbolEntities and attaches a fixed Chinese
 * title. Output order follows the order of the checks, not the key order in the JSON, and absent
 * or unknown keys are left out.
 */
package com.galnerex.practive.adapter;

import com.galnerex.interactive.ui.evaldetail.SymbolEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneEntity {
  public String title;
  /**
   * List returned by SymbolEntity.getSymbolEntities for the group's JSON array.
   */
  public List<SymbolEntity> symbolEntities;

  /**
   * Titles in order are front vowels, central vowels, back vowels, closing diphthongs and centring
   * diphthongs. If content is not a valid JSON object, an empty list comes back. If a present key
   * holds a null or non-array value, getJSONArray throws, the stack trace is printed and only the
   * sections added before it are returned.
   */
  public static List<PhoneEntity> getYYData(String content) {
    List<PhoneEntity> entities = new ArrayList<>();
    try {
      JSONObject jsonObject = new JSONObject(content);

      if (jsonObject.has("front")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("front");//元音
        entity.title = "前元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("middle")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("middle");//元音
        entity.title = "中元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);

      }
      if (jsonObject.has("back")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("back");//元音
        entity.title = "后元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);

      }
      if (jsonObject.has("wound")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("wound");//元音
        entity.title = "合口双元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);

      }
      if (jsonObject.has("gather")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("gather");//元音
        entity.title = "集中双元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);

      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return entities;
  }

  /**
   * Same pattern as getYYData for six consonant groups, titled plosives, fricatives, affricates,
   * nasals, laterals and semivowels. A failure part way keeps the sections already added, so a bad
   * bfy array still returns the first three.
   */
  public static List<PhoneEntity> getFYData(String content) {
    List<PhoneEntity> entities = new ArrayList<>();
    try {
      JSONObject jsonObject = new JSONObject(content);
      if (jsonObject.has("bpy")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("bpy");
        entity.title = "爆破音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("mcy")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("mcy");
        entity.title = "摩擦音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("pcy")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("pcy");
        entity.title = "破擦音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("bfy")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("bfy");
        entity.title = "鼻辅音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("sby")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("sby");
        entity.title = "舌边音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }
      if (jsonObject.has("byy")) {
        PhoneEntity entity = new PhoneEntity();
        JSONArray jsonArray = jsonObject.getJSONArray("byy");
        entity.title = "半元音";
        entity.symbolEntities = SymbolEntity.getSymbolEntities(jsonArray);
        entities.add(entity);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return entities;
  }

}
