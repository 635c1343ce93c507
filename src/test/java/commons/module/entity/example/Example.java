/*
 * Walks a book table through insert, lookup by key, a single-condition query, update and delete,
 * printing the list after each change. The pool must be set up before the first getConnection, and
 * the table must exist before the first insert, which is why main does both first with plain JDBC.
 */
package commons.module.entity.example;

import commons.module.entity.Entity;
import commons.module.entity.EntityConnectionManager;
import commons.module.entity.EntityManager;
import commons.module.entity.annotation.PrimaryKey;
import commons.module.entity.annotation.Table;
import commons.module.entity.annotation.TableField;
import commons.module.entity.sql.SQLCondition;

import java.sql.Connection;
import java.sql.Statement;

/**
 * 示例: 用H2内存库演示Entity的增删改查. 运行: mvn -q test-compile exec:java
 */
public class Example {

  @Table(TableName = "book")
  public static class Book {
    @PrimaryKey
    private Long id;
    @TableField
    private String title;
    @TableField(FieldName = "pages")
    private Integer pageCount;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Integer getPageCount() { return pageCount; }
    public void setPageCount(Integer pageCount) { this.pageCount = pageCount; }

    @Override
    public String toString() {
      return "Book[id=" + id + ", title=" + title + ", pages=" + pageCount + "]";
    }
  }

  /**
   * Takes int pages, so pageCount is never null for a book built here.
   */
  private static Book book(long id, String title, int pages) {
    Book book = new Book();
    book.setId(id);
    book.setTitle(title);
    book.setPageCount(pages);
    return book;
  }

  public static void main(String[] args) throws Exception {
    EntityConnectionManager.setupConnectionPool("src/test/resources/h2.properties");
    try (Connection connection = EntityConnectionManager.getConnection();
         Statement statement = connection.createStatement()) {
      statement.execute("create table book(id bigint primary key, title varchar(100), pages int)");
    }

    Entity<Book, Long> books = EntityManager.getEntity(Book.class);
    books.insert(book(1, "Dubliners", 152));
    books.insert(book(2, "Ulysses", 730));
    // The apostrophe in the title shows that quotes in values are stored as data.
    books.insert(book(3, "O'Brien's Poems", 96));
    System.out.println("after insert:    " + books.list());

    System.out.println("findById(2):     " + books.findById(2L));

    SQLCondition longBooks = new SQLCondition();
    longBooks.setConditionName("pages");
    longBooks.setSymbol(">");
    longBooks.setConditionValue(100);
    // A lone SQLCondition is passed directly; only Dubliners (152) and Ulysses (730) exceed 100
    // pages.
    System.out.println("pages > 100:     " + books.listByPropertie(longBooks));

    // Updating a fetched copy keeps id and title, so only pages changes, to 732.
    Book ulysses = books.findById(2L);
    ulysses.setPageCount(732);
    books.update(ulysses);
    System.out.println("after update:    " + books.list());

    // Only id 1 selects the row; the null title and 0 pages are filler, since book requires an
    // int.
    books.delete(book(1, null, 0));
    System.out.println("after delete:    " + books.list());
    books.close();
  }
}
