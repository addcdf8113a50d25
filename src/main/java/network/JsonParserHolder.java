package network;

import com.google.gson.Gson;

/** The Gson that parses a request's reply. */
public final class JsonParserHolder {
  public final Gson gson;

  public JsonParserHolder(Gson gson) {
    this.gson = gson;
  }
}
