package com.sap.dictionary.database.ora;

import java.util.ArrayList;

/**
* Partition instances contain the Oracle table partition informations
* for a partition of a partitioned Oracle table. The Oracle partition
* informations can be found in Oracle parameters.xml-files and Oracle
* partitioned tables data dictionary tables (i.e. 'user_tab_partitions',
* 'user_part_lobs' and 'user_lob_partitions').<br>
* Example:<br>
* &lt;partition&gt;<br>
*   &lt;tablespace-name&gt;USERS&lt;/tablespace-name&gt;<br>
*   &lt;lob-storage-list&gt;<br>
*     &lt;lob-storage&gt;<br>
*       &lt;lob&gt;<br>
*         &lt;lob-item&gt;LOB_DATA_1&lt;/lob-item&gt;<br>
*         &lt;lob-parameters&gt;<br>
*           &lt;tablespace&gt;USERS&lt;/tablespace&gt;<br>
*           &lt;storage&gt;<br>
*             &lt;initial&gt;64K&lt;/initial&gt;<br>
*             &lt;next&gt;128K&lt;/next&gt;<br>
*             &lt;pctincrease&gt;30&lt;/pctincrease&gt;<br>
*             &lt;minextents&gt;16&lt;/minextents&gt;<br>
*             &lt;maxextents&gt;64&lt;/maxextents&gt;<br>
*             &lt;unlimited&gt;false&lt;/unlimited&gt;<br>
*             &lt;freelists&gt;2&lt;/freelists&gt;<br>
*             &lt;freelist-groups&gt;1&lt;/freelist-groups&gt;<br>
*             &lt;buffer-pool&gt;KEEP&lt;/buffer-pool&gt;<br>
*         &lt;/storage&gt;<br>
*         &lt;chunk&gt;2048&lt;/chunk&gt;<br>
*         &lt;pctversion&gt;20&lt;/pctversion&gt;<br>
*         &lt;cache&gt;CACHE&lt;/cache&gt;<br>
*       &lt;/lob-parameters&gt;<br>
*     &lt;/lob&gt;<br>
* &lt;/lob-storage&gt;<br>
* or:<br>
* &lt;lob-storage&gt;<br>
*   &lt;lobs&gt;<br>
*     &lt;lob-item-list&gt;<br>
*       &lt;lob-item&gt;LOB_DATA_2&lt;/lob-item&gt;<br>
*       &lt;lob-item&gt;LOB_DATA_3&lt;/lob-item&gt;<br>
*     &lt;/lob-item-list&gt;<br>
*     &lt;lob-parameters&gt;<br>
*       &lt;tablespace&gt;USERS&lt;/tablespace&gt;<br>
*       &lt;storage&gt;<br>
*         &lt;initial&gt;64K&lt;/initial&gt;<br>
*         &lt;next&gt;128K&lt;/next&gt;<br>
*         &lt;pctincrease&gt;30&lt;/pctincrease&gt;<br>
*         &lt;minextents&gt;8&lt;/minextents&gt;<br>
*         &lt;maxextents&gt;64&lt;/maxextents&gt;<br>
*         &lt;unlimited&gt;false&lt;/unlimited&gt;<br>
*         &lt;freelists&gt;4&lt;/freelists&gt;<br>
*         &lt;freelist-groups&gt;2&lt;/freelist-groups&gt;<br>
*         &lt;buffer-pool&gt;DEFAULT&lt;/buffer-pool&gt;<br>
*       &lt;/storage&gt;<br>
*       &lt;chunk&gt;4096&lt;/chunk&gt;<br>
*       &lt;pctversion&gt;10&lt;/pctversion&gt;<br>
*       &lt;cache&gt;NOCACHE&lt;/cache&gt;<br>
*     &lt;/lob-parameters&gt;<br>
*   &lt;/lobs&gt;<br>
* &lt;/lob-storage&gt;<br>
* &lt;/partition&gt;<br>
*/
public class DbOraPartition {

  /**
  * The name of a partition.
  */
  private String name = null;

  /**
  * The name of a tablespace within which a partition will be created.
  */
  private String tablespaceName = null;

  /**
  * The object-list of LobStorage objects.
  */
  private ArrayList lobStorageList = null;

  /**
  * Gets the name of a partition.
  *
  * @return      the name of a partition.
  */
  public String getName() {

    // Null until setName is called.
    return name;
  }

  /**
  * Gets the name of a tablespace within which a partition will be
  * created.
  *
  * @return      the name of a tablespace within which a partition will
  *              be created.
  */
  public String getTablespaceName() {

    // Null until setTablespaceName is called.
    return tablespaceName;
  }

  /**
  * Gets the object-list of LobStorage objects.
  *
  * @return      the object-list of LobStorage objects.
  */
  public ArrayList getLobStorageList() {

    // Null when no LOB storage was set. The setListContentVia methods of DbOraLobStorage also
    // return null instead of an empty list when nothing was found, so callers must check for null.
    return lobStorageList;
  }

  /**
  * Sets the name of a partition.
  *
  * @param       name the name of a partition.
  */
  protected void setName(String name) {

    this.name = name;
  }

  /**
  * Sets the name of a tablespace within which a partition will be
  * created.
  *
  * @param       tablespaceName the name of a tablespace within which a
  *              partition will be created.
  */
  protected void setTablespaceName(String tablespaceName) {

    // Stored as a plain name, unlike the DbOraTablespace objects kept by DbOraLobStorage.
    this.tablespaceName = tablespaceName;
  }

  /**
  * Sets the object-list of LobStorage objects.
  *
  * @param       lobStorageList the object-list of LobStorage objects.
  */
  protected void setLobStorageList(ArrayList lobStorageList) {

    // The list itself is kept, not a copy, so later changes by the caller show through here.
    this.lobStorageList = lobStorageList;
  }
}
