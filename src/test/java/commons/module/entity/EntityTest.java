/*
 * Integration tests that run Entity against tables dropped and recreated before each test, using a
 * connection pool configured once per class from an H2 properties file. Each test writes rows
 * through a Person, Membership or Player entity and reads them back through the entity or with
 * plain JDBC on a pool connection, so results are checked apart from the mapping. The fixtures
 * cover a renamed column, a foreign key held as an integer or as a bean, a composite key,
 * conditions and transactions.
 */
package commons.module.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import commons.module.entity.annotation.ForeignKey;
import commons.module.entity.annotation.PrimaryKey;
import commons.module.entity.annotation.Table;
import commons.module.entity.annotation.TableField;
import commons.module.entity.sql.SQLCondition;
import commons.module.entity.sql.SQLConditionGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EntityTest {

  /** Long key above 2^24, so a key written as a float misses the row. */
  private static final long BIG_ID = 123456789L;

  /**
   * Maps years to the column age and team to team_id; the tests expect id and name to keep their
   * own names as columns.
   */
  @Table(TableName = "person")
  public static class Person {
    @PrimaryKey
    private Long id;
    @TableField
    private String name;
    @TableField(FieldName = "age")
    private Integer years;
    @ForeignKey(fieldName = "team_id")
    private Integer team;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getYears() { return years; }
    public void setYears(Integer years) { this.years = years; }
    public Integer getTeam() { return team; }
    public void setTeam(Integer team) { this.team = team; }
  }

  @Table  // the table is named after the class
  public static class Membership {
    @PrimaryKey(fieldName = "team_id")
    private Integer teamId;
    @PrimaryKey(fieldName = "user_name")
    private String userName;
    @TableField
    private String role;

    public Integer getTeamId() { return teamId; }
    public void setTeamId(Integer teamId) { this.teamId = teamId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
  }

  @Table(TableName = "team")
  public static class Team {
    @PrimaryKey
    private Integer id;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
  }

  /** The person table with the team held as a bean. */
  @Table(TableName = "person")
  public static class Player {
    @PrimaryKey
    private Long id;
    /**
     * With FieldType.CLASS the tests expect the nested Team's id, not the Team object, to be
     * written to team_id.
     */
    @ForeignKey(fieldName = "team_id", fieldType = FieldType.CLASS)
    private Team team;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Team getTeam() { return team; }
    public void setTeam(Team team) { this.team = team; }
  }

  /**
   * Recreated in createTables and closed in closeEntity, so each test gets a fresh entity.
   */
  private Entity<Person, Long> people;

  @BeforeClass
  public static void setupPool() throws Exception {
    EntityConnectionManager.setupConnectionPool("src/test/resources/h2.properties");
  }

  @Before
  public void createTables() throws Exception {
    // Dropping first gives every test empty tables; the age default of 7 is what
    // insertLeavesNullFieldsOutAndKeepsQuotes reads back.
    execute("drop table if exists person", "drop table if exists membership",
        "create table person(id bigint primary key, name varchar(50), age int default 7, team_id int)",
        "create table membership(team_id int, user_name varchar(50), role varchar(20),"
            + " primary key(team_id, user_name))");
    people = EntityManager.getEntity(Person.class);
  }

  @After
  public void closeEntity() throws Exception {
    people.close();
  }

  private static void execute(String... statements) throws Exception {
    try (Connection connection = EntityConnectionManager.getConnection();
         Statement statement = connection.createStatement()) {
      for (String sql : statements) {
        statement.execute(sql);
      }
    }
  }

  private static Person person(long id, String name, Integer years, Integer team) {
    Person person = new Person();
    person.setId(id);
    person.setName(name);
    person.setYears(years);
    person.setTeam(team);
    return person;
  }

  private static Membership membership(Integer teamId, String userName, String role) {
    Membership membership = new Membership();
    membership.setTeamId(teamId);
    membership.setUserName(userName);
    membership.setRole(role);
    return membership;
  }

  /**
   * Counts rows with plain JDBC; where is appended verbatim, so it must be empty or begin with a
   * space, and values bind to its ? marks in order from index 1.
   */
  private int countPeople(String where, Object... values) throws Exception {
    try (Connection connection = EntityConnectionManager.getConnection();
         PreparedStatement statement = connection.prepareStatement("select count(*) from person" + where)) {
      for (int index = 0; index < values.length; index++) {
        statement.setObject(index + 1, values[index]);
      }
      try (ResultSet rows = statement.executeQuery()) {
        rows.next();
        return rows.getInt(1);
      }
    }
  }

  @Test
  public void insertLeavesNullFieldsOutAndKeepsQuotes() throws Exception {
    // Null years should leave age out of the insert so the column default 7 applies, and the
    // apostrophe must be stored as data rather than break the statement.
    people.insert(person(1, "O'Brien", null, 3));

    List<Person> rows = people.list();
    assertEquals(1, rows.size());
    assertEquals("O'Brien", rows.get(0).getName());
    assertEquals(Integer.valueOf(7), rows.get(0).getYears());
    assertEquals(Integer.valueOf(3), rows.get(0).getTeam());
  }

  @Test
  public void findAndListBySingleAndCompositeKey() throws Exception {
    people.insert(person(BIG_ID, "Ann", 30, 1));
    people.insert(person(BIG_ID + 1, "Bob", 40, 1));
    assertEquals("Ann", people.findById(BIG_ID).getName());
    assertEquals(1, people.listById(BIG_ID + 1).size());
    assertNull(people.findById(5L));

    Entity<Membership, Membership> members = EntityManager.getEntity(Membership.class);
    try {
      members.insert(membership(1, "ann", "owner"));
      members.insert(membership(1, "bob", "guest"));
      members.insert(membership(2, "ann", "guest"));
      assertEquals("guest", members.findById(membership(2, "ann", null)).getRole());
      // Key parts left null are expected to drop out of the match, so only user_name = ann
      // applies, giving rows (1, ann) and (2, ann).
      assertEquals(2, members.listById(membership(null, "ann", null)).size());
      // An empty user name is expected to be skipped the same way, leaving team_id = 1, which
      // matches ann and bob.
      assertEquals(2, members.listById(membership(1, "", null)).size());
    } finally {
      members.close();
    }
  }

  @Test
  public void findAndListByCondition() throws Exception {
    people.insert(person(1, "Ann", 30, 1));
    people.insert(person(2, "Bob", 40, 2));
    people.insert(person(3, "Cid", 50, 2));

    SQLCondition older = new SQLCondition();
    older.setConditionName("age");
    older.setSymbol(">");
    older.setConditionValue(45);
    // Only Cid has an age above 45, so the single condition selects him.
    assertEquals("Cid", people.findByPropertie(older).getName());

    SQLCondition ann = new SQLCondition();
    ann.setConditionName("name");
    ann.setConditionValue("Ann");
    ann.setLinkStyle("or");
    SQLConditionGroup group = new SQLConditionGroup();
    group.setCondition(ann);
    group.setCondition(older);
    // Ann plus Cid makes 2, which holds only if the two conditions are joined by or; joined by and
    // they would match nothing.
    assertEquals(2, people.listByPropertie(group).size());
  }

  @Test
  public void updateByKey() throws Exception {
    people.insert(person(BIG_ID, "Ann", 30, 1));
    people.insert(person(BIG_ID + 1, "Bob", 40, 1));

    // Bob's row is checked afterwards to show the update touched only the row with the matching
    // key.
    people.update(person(BIG_ID, "Anne", 31, 2));

    Person updated = people.findById(BIG_ID);
    assertEquals("Anne", updated.getName());
    assertEquals(Integer.valueOf(31), updated.getYears());
    assertEquals("Bob", people.findById(BIG_ID + 1).getName());

    // Unlike insert, update is expected to write nulls, clearing age and team_id instead of
    // skipping them.
    people.update(person(BIG_ID + 1, "Bob", null, null));
    assertEquals(1, countPeople(" where age is null and team_id is null"));
  }

  @Test
  public void classForeignKeyWritesTheTeamKey() throws Exception {
    Entity<Player, Long> players = EntityManager.getEntity(Player.class);
    try {
      Player player = new Player();
      player.setId(1L);
      player.setTeam(new Team());
      player.getTeam().setId(4);
      players.insert(player);
      // The count uses plain JDBC, so it checks the stored column value 4 rather than what the
      // entity maps back.
      assertEquals(1, countPeople(" where team_id = ?", 4));

      player.getTeam().setId(5);
      players.update(player);
      assertEquals(1, countPeople(" where team_id = ?", 5));
    } finally {
      players.close();
    }
  }

  @Test
  public void deleteByKey() throws Exception {
    people.insert(person(BIG_ID, "Ann", 30, 1));
    people.insert(person(BIG_ID + 1, "Bob", 40, 1));

    // Only the key of the passed object identifies the row; its other fields are null.
    people.delete(person(BIG_ID, null, null, null));

    assertNull(people.findById(BIG_ID));
    assertEquals(1, countPeople(""));
  }

  @Test
  public void rollbackUndoesAndCommitKeeps() throws Exception {
    people.insert(person(1, "Ann", 30, 1));

    people.beginTransaction();
    people.insert(person(2, "Bob", 40, 1));
    people.delete(person(1, null, null, null));
    // Both the insert of Bob and the delete of Ann are undone, leaving Ann alone.
    people.rollback();
    assertEquals(1, people.list().size());
    assertEquals("Ann", people.findById(1L).getName());

    people.insert(person(3, "Cid", 50, 1));
    people.commit();
    // The count goes through its own pool connection rather than the entity, expecting Ann and Cid
    // once the commit is done.
    assertEquals(2, countPeople(""));
  }

  @Test(expected = EntityException.class)
  public void findByNullKeyFails() throws Exception {
    people.findById(null);
  }
}
