package tech.norlatix.localai.stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import tech.norlatix.localai.lib.LlamaInferenceEngine;

/**
 * Plain stand-in for the native llama.cpp library libai-chat.so: no model is run. load checks the model file and
 * reports progress; processPrompt keeps the conversation; generateNextToken returns a reply computed from it, one
 * word at a time, then null at the end or after a stop request.
 */
@Implements(LlamaInferenceEngine.class)
public class ShadowLlamaInferenceEngine {
  /** The conversation as the engine holds it, and whether the last prompt started a new chat. */
  public static final List<String> history = new ArrayList<>();
  public static int lastIsNewChat = -1;

  private static String loadedModel;
  private static final List<String> pending = new ArrayList<>();
  private static volatile boolean stopRequested;

  @RealObject private LlamaInferenceEngine realEngine;

  @Implementation
  protected void init(String nativeLibDir) {}

  @Implementation
  protected int load(String modelPath, int loadMode, int nGpuLayers, int nCtx, int nBatch, int nUBatch,
      int nThreads, int nThreadsBatch) {
    File model = new File(modelPath);
    if (!model.isFile() || !model.canRead()) return 1;
    realEngine.onNativeLoadProgress(0.5f);
    realEngine.onNativeLoadProgress(1f);
    loadedModel = modelPath;
    history.clear();
    return 0;
  }

  @Implementation
  protected int loadMmproj(String mmprojPath) {
    return new File(mmprojPath).isFile() ? 0 : 1;
  }

  @Implementation
  protected void unload() {
    loadedModel = null;
    history.clear();
    pending.clear();
  }

  @Implementation
  protected int processPrompt(int isNewChat, String systemPrompt, String[] roles, String[] contents,
      String[][] images, int nPredict, int seed, boolean reasoning, String[] stopWords, float temperature, int topK,
      float topP, float minP, float typicalP, int penaltyLastN, float penaltyRepeat, float penaltyFreq,
      float penaltyPresent) {
    if (loadedModel == null) return 1;
    if (roles.length == 0 || !"user".equals(roles[roles.length - 1])) return 99;
    lastIsNewChat = isNewChat;
    // a continuing chat keeps the cached prefix and takes only the messages after it
    int from = isNewChat == 0 ? Math.min(history.size(), roles.length) : 0;
    if (isNewChat != 0) history.clear();
    for (int i = from; i < roles.length; i++) history.add(roles[i] + ": " + contents[i]);
    int turns = 0;
    for (String m : history) if (m.startsWith("user: ")) turns++;
    pending.clear();
    String reply = "Reply " + turns + " to " + contents[contents.length - 1];
    String[] words = reply.split(" ");
    for (int i = 0; i < words.length; i++) pending.add(i == 0 ? words[i] : " " + words[i]);
    stopRequested = false;
    return 0;
  }

  @Implementation
  protected String generateNextToken() {
    if (stopRequested || pending.isEmpty()) return null;
    try {
      Thread.sleep(10); // a token takes a moment to compute
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return pending.remove(0);
  }

  @Implementation
  protected void nativeRequestStop() {
    stopRequested = true;
  }

  @Implementation
  protected void nativeStopCompletion() {
    pending.clear();
    stopRequested = false;
  }

  @Implementation
  protected String nativeGetPerfData() {
    return "{\"prompt_n\":" + history.size() + "}";
  }
}
