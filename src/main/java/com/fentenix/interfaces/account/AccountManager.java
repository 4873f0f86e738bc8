/*
 * Keeps the app's list of saved login accounts as one encoded JSON document in a private internal
 * file named .openid_v2. addOrUpdateAccount first calls loadAccounts to rebuild the in-memory list
 * from that file, then changes or appends the entry for a username, and saveAccounts writes the
 * whole list back. loadAccounts decodes the stored text with its own Base64 routine and parses the
 * array under KEY_ACCOUNT_LIST into Account objects. It discards the stored data when decoding,
 * parsing or an account's invalid flag fails. currentAccount is static, so it is shared by every
 * instance until reset clears it.
 */
package com.fentenix.interfaces.account;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.util.Encryptor;
import com.fentenix.util.Logger;
import com.fentenix.interfaces.net.protocol.model.AccountParams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
  /**
   * Set by loadAccounts to the first entry after sorting, and by addOrUpdateAccount to the account
   * just written.
   */
  private static Account currentAccount;

  private static String keySeq = "keyseq";

  /**
   * JSON key under which saveAccounts writes the account array and loadAccounts reads it back.
   */
  private static String KEY_ACCOUNT_LIST = "key_account_list";

  private static String  accountListKey = "key_account_list";

  /**
   * Raw list of Account objects; loadAccounts clears and refills it in place, so the list it
   * returns is this same object.
   */
  ArrayList accounts = new ArrayList();
  private static AccountManager instance = null;
  
  private AccountManager(){
    //private default constructor.
  }

  /**
   * Lazily creates the single instance; synchronized together with reset, which nulls instance so
   * the next call builds a fresh, empty manager.
   */
  public synchronized static AccountManager getInstance() {
    if (instance == null) {
      instance = new AccountManager();
    }
    return instance;
  }
  /**
   * Removes the directory that context.getDir returns for the name, and getDir creates that
   * directory if absent; errors are only logged, so callers get no failure signal.
   */
  public static void clearDir(Context context, String fileName){
    try {
      File file = context.getDir(fileName, Context.MODE_PRIVATE);
      if(file != null && file.exists()){
        file.delete();
      }
    } catch (Exception e) {
      Logger.error(e.getLocalizedMessage());
    }
  }
  
  /**
   * Acts only while external storage is mounted; a missing file or any error changes nothing
   * beyond a log entry.
   */
  public static void deleteExternalFile(String fileName){
    try {
      if(Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED)){
        File sdCardDir = Environment.getExternalStorageDirectory();
        File f = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator +
            fileName);
        if(f.exists()){
          f.delete();
        }
      }
    } catch (Exception e) {
      Logger.error(e.getLocalizedMessage());
    }
  }
  
  /**
   * Returns the whole file as text, or null when it cannot be opened or read, for example before
   * the first save.
   */
  private static String readInternalFile(Context context, String fileName) {
    String fileContent = null;
    try {
      FileInputStream fins = context.openFileInput(fileName);
      if (fins != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Buffer size follows available(), falling back to 1024 when it reports 0; the loop reads
        // to end of stream either way, so size only changes how many passes are made.
        int length = fins.available() == 0 ? 1024 : fins.available();
        byte[] bytes = new byte[length];
        int readLength = -1;
        while ((readLength = fins.read(bytes)) != -1) {
          baos.write(bytes, 0, readLength);
        }
        baos.close();
        fins.close();
        fileContent = baos.toString();
      }
    } catch (Exception e) {
      Logger.error(e.getLocalizedMessage());
    }
    return fileContent;
  }

  /**
   * Joins non-blank lines with no separators; returns null when storage is unmounted, the file is
   * missing or reading fails.
   */
  private static String readExternalFile(String fileName){
    String str = "";
    String status = Environment.getExternalStorageState();
    if (status.equals(Environment.MEDIA_MOUNTED)) {
      try {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File f = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator +
            fileName);
        if(f.exists()){
          FileInputStream in = new FileInputStream(f);

          InputStreamReader isr = new InputStreamReader(in);
          BufferedReader br = new BufferedReader(isr);
          String inputLine;
          while ((inputLine = br.readLine()) != null) {
            if(inputLine.trim().length()>0){
              str += (inputLine);
            }
          }

          in.close();
        }else{
          str = null;
        }

      } catch (Exception e) {
        Logger.error(e.getLocalizedMessage());
        str = null;
      }
    } else {
      str = null;
    }
    return str;
  }

  /**
   * Serializes each account with toJson into one JSON array, passes the text through
   * Encryptor.encode and writes it out; any failure is only logged.
   */
  private void saveAccounts(Context context) {
    try {
      // The list holds login tokens, so it is kept in the app's own files and never on the shared card.
      boolean isMounted = false;
      JSONObject json = null;
      try {
        json = new JSONObject();

        if (accounts != null) {

          JSONArray jsonArray = new JSONArray();
          for (int i = 0; i < accounts.size(); i++) {
            Account account = (Account) accounts.get(i);
            jsonArray.put(account.toJson());
          }
          json.put(KEY_ACCOUNT_LIST, jsonArray);
          String jsonCache = json.toString();
          String base64Str = Encryptor.encode(jsonCache);
          if (isMounted) {
            String status = Environment.getExternalStorageState(); 
            if (status.equals(Environment.MEDIA_MOUNTED)) {
              try {
                File sdCardDir = Environment.getExternalStorageDirectory(); 
                File fDir = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix");
                File f = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".openid_v2");
                if(!fDir.exists()){
                  fDir.mkdir();
                  f.createNewFile();
                }else{
                  if(!f.exists()){
                    f.createNewFile();
                  }
                }
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(base64Str.getBytes());
                fos.close();
              } catch (Exception e) {
                Logger.error(e.getLocalizedMessage());
              }
            }
          } else {
            try {
              // Opening without append truncates the file, so each save replaces the stored list
              // with the in-memory one.
              FileOutputStream fos = context.openFileOutput(".openid_v2", Context.MODE_PRIVATE);
              fos.write(base64Str.getBytes());
              fos.close();
            } catch (Exception e) {
              Logger.error(e.getLocalizedMessage());
            } 
          }
        }
      } catch (Exception e) {
        Logger.error(e.getLocalizedMessage());
      }
    } catch (Exception e1) {
      Logger.error(e1.getLocalizedMessage());
    }

  }

  public ArrayList loadAccounts(Context context) { 
    String json = null;
    // Read from the app's own files, where saveAccounts keeps the list.
    boolean useSdCard = false;

    if (useSdCard) {
      Logger.debug("1111111111111111111");
      json = readExternalFile(".openid_v2");
    } else {
      Logger.debug("22222222222222222222222");
      json = readInternalFile(context, ".openid_v2");
    }   
    // Cleared before parsing, so the list mirrors only what the file holds, dropping anything an
    // earlier call added.
    accounts.clear();
    TextUtils.isEmpty(json);

    // Decode the stored Base64 text by hand
    try {
      // A null json from an unreadable file throws here and lands in the catch below, which clears
      // storage and leaves an empty result.
      if(json.length() % 4 != 0) { 
        throw new RuntimeException("valid   Base64   codes   have   a   multiple   of   4   characters ");
      }
      
      final String baseSource = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ";
      // Every 4 characters become 3 bytes: 8 characters give realLength 2 and a 6-byte buffer.
      int realLength = json.length() / 4;
      
      // fillCount trims that many bytes from the end of the decoded buffer; with 2, the 6 bytes
      // above become a 4-byte string.
      int fillCount = ( json.endsWith("== ") ? 2 : json.endsWith("= ") ? 1
          : 0 );
        
      byte[] outBytes = new byte[ realLength * 3 ];
      byte[] inBytes = new byte[4]; 
      
      for( int i = 0;i < realLength;i++ ) { 
        for( int n = 0;n < inBytes.length;n++ ) { 
          // Characters outside baseSource give indexOf -1, which Math.max turns into 0, so they
          // decode as zero bits instead of failing.
          int at = baseSource.indexOf( json.charAt( (i * 4) + n ) );
          inBytes[n] = (byte) Math.max( 0, at ); 
        } 
        // Packs four 6-bit values into three bytes; the first takes all of value 0 and the top 2
        // bits of value 1, e.g. 19 and 22 give (19<<2)|(22>>>4) = 76|1 = 77.
        outBytes[ (i * 3) + 0 ] = (byte) ( ( inBytes[0] << 2 ) | ( inBytes[1] >>> 4 ) ); 
        // The second byte joins the low 4 bits of value 1 with the top 4 of value 2; the third
        // joins the low 2 bits of value 2 with all of value 3.
        outBytes[ (i * 3) + 1] = (byte) ( ( ( inBytes[1] & 0xF) << 4 ) | ( inBytes[2] >>> 2 ) ); 
        outBytes[ (i * 3) + 2] = (byte) ( ( ( inBytes[2] & 3 ) << 6 ) | inBytes[3] );        
      } 
        
      json = new String( outBytes, 0, outBytes.length - fillCount );
    } catch (Exception e) {
      if (useSdCard) {
        deleteExternalFile(".openid_v2");
      } else {
        clearDir(context, ".openid_v2");
      }
      Logger.error("Base64.decode(encodeString); e = " + e.getLocalizedMessage());
      json = null;
    }

    Logger.debug("json " + json);
    boolean isValid = !TextUtils.isEmpty(json);

    if(isValid) {
      try {
        JSONObject object = new JSONObject(json);
        // A missing or null KEY_ACCOUNT_LIST returns the still-empty list and leaves the file in
        // place.
        boolean isJsonNull = object.isNull(KEY_ACCOUNT_LIST);
        if (isJsonNull) {
          Logger.debug("账号为空");
          return accounts;
        }
        JSONArray jsonArray = object.getJSONArray(KEY_ACCOUNT_LIST);

        if (jsonArray == null || jsonArray.length() == 0) {
          Logger.debug("账号为空");
          return accounts;
        }

        Logger.debug("账号数量 " + jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject object2 = jsonArray.getJSONObject(i);
          if (object2 != null) {
            Account account = new Account(context);
            account.fromJson(object2);
            // One account flagged invalid by fromJson discards every account read so far and the
            // stored data, so no partial list survives.
            if(account.invalid){
              Logger.debug("异常导致发生变化则清空");
              accounts.clear();
              if (useSdCard) {
                deleteExternalFile(".openid_v2");
              } else {
                clearDir(context, ".openid_v2");
              }    
              return accounts;
            }
            accounts.add(account);
          }
        }

        if (!accounts.isEmpty()) {
          // On an empty list currentAccount keeps whatever value it already had.
          Collections.sort(accounts, new AccountComparator());
          currentAccount = (Account) accounts.get(0);
        }
      } catch (Exception e) {
        Logger.error("json account cache error" + e.toString());
        if (useSdCard) {
          deleteExternalFile(".openid_v2");
        } else {
          clearDir(context, ".openid_v2");
        } 
        accounts.clear();
        return accounts;
      }
    } 
    return accounts;
  }

  /**
   * Reloads from disk first so stored accounts are kept, then stamps the current time in
   * milliseconds as a string on the matching or new entry before saving.
   */
  public void addOrUpdateAccount(Context context, AccountParams c) {
  
    accounts = loadAccounts(context);

    for (int i = 0; i < accounts.size(); i++) {
      Account account = (Account) accounts.get(i);
      // Matching is by exact username; the first match is updated and saved, and later duplicates
      // stay untouched.
      if (account.getUsername().equals(c.username)) {
        account.setTimeMillions("" + new Date().getTime());
        account.setLoginToken(c.loginToken);
        account.setUserDc(c.userDc);
        account.setUserId(c.userId);
        account.setVoExpire(c.voExpire);
        account.setTExpire(c.tExpire);

        saveAccounts(context);
        currentAccount = account;
        return;
      }
    }

    Account account = new Account(context);
    account.setUsername(c.username);
    account.setTimeMillions("" + new Date().getTime());
    account.setLoginToken(c.loginToken);
    account.setUserDc(c.userDc);
    account.setUserId(c.userId);
    account.setVoExpire(c.voExpire);
    account.setTExpire(c.tExpire);
    accounts.add(account);

    // Set before saving, so it points at the new account even if the write fails.
    currentAccount = account;

    saveAccounts(context);
  }

  /**
   * Stored data is left as is, so the next loadAccounts restores the accounts cleared here.
   */
  public synchronized void reset() {
    accounts.clear();
    instance = null;
    currentAccount = null;
  }

  public Account getCurrentAccount() {
    return currentAccount;
  }

}
