/*
 * Tests a Swing sudoku game without a window by calling its listener methods with made-up events
 * and then reading its cells, grid and counter label. Each test starts from a fresh instance built
 * in setUp. The shownCount helper checks every filled cell against the grid, which holds values 0
 * to 8. The private pickValue method is reached through reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class sudokuTest {

  sudoku app;

  @Before
  public void setUp() {
    // As main does, without the JFrame, which needs a display.
    app = new sudoku();
    app.panelWidth = 400;
    app.panelHeight = 400;
    app.init();
  }

  void click(JButton button) {
    // The event's source is the button and its command is the button label, so actionPerformed can
    // tell buttons apart by either one.
    app.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getText()));
  }

  int shownCount() {
    int shown = 0;
    for (int row = 0; row < 9; row++) {
      for (int col = 0; col < 9; col++) {
        String text = app.cells[row][col].getText();
        // A blank cell holds a single space, not an empty string.
        if (!text.equals(" ")) {
          // The grid is zero-based, so a stored 4 must show as "5".
          assertEquals(Integer.toString(app.grid[row][col] + 1), text);
          shown++;
        }
      }
    }
    return shown;
  }

  @Test
  public void initMakesValidGridAndShowsFieldCount() {
    click(app.initButton);
    Set<Integer> values = new HashSet<>();
    for (int v = 0; v < 9; v++) {
      values.add(v);
    }
    for (int i = 0; i < 9; i++) {
      Set<Integer> row = new HashSet<>();
      Set<Integer> col = new HashSet<>();
      Set<Integer> box = new HashSet<>();
      for (int j = 0; j < 9; j++) {
        row.add(app.grid[i][j]);
        col.add(app.grid[j][i]);
        // i picks the box and j a cell inside it: i=5, j=7 gives row 3+2=5 and column 6+1=7.
        box.add(app.grid[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]);
      }
      assertEquals(values, row);
      assertEquals(values, col);
      assertEquals(values, box);
    }
    // With the default field value, 27 cells are expected to be shown.
    assertEquals(27, shownCount());
    assertTrue(Integer.parseInt(app.counterLabel.getText()) >= 1);
  }

  @Test
  public void initBringsFieldWithinBounds() {
    // Text that is not a number is expected to become 0, and 100 is expected to be cut down to 81.
    app.visibleField.setText("abc");
    click(app.initButton);
    assertEquals("0", app.visibleField.getText());
    assertEquals(0, shownCount());
    app.visibleField.setText("100");
    click(app.initButton);
    assertEquals("81", app.visibleField.getText());
    assertEquals(81, shownCount());
  }

  @Test
  public void solutionShowsGridWithBlanksInBlue() {
    click(app.solutionButton);
    assertEquals(0, shownCount());
    click(app.initButton);
    boolean[][] clue = new boolean[9][9];
    for (int row = 0; row < 9; row++) {
      for (int col = 0; col < 9; col++) {
        clue[row][col] = !app.cells[row][col].getText().equals(" ");
      }
    }
    click(app.solutionButton);
    assertEquals(81, shownCount());
    for (int row = 0; row < 9; row++) {
      for (int col = 0; col < 9; col++) {
        // Cells that held clues keep black text and cells filled by the solution turn blue.
        assertEquals(clue[row][col] ? Color.BLACK : Color.BLUE,
            app.cells[row][col].getForeground());
      }
    }
  }

  @Test
  public void typingInCellTakesSmallBlueFont() {
    JTextField cell = app.cells[4][7];
    app.focusGained(new FocusEvent(cell, FocusEvent.FOCUS_GAINED));
    assertEquals(app.baseFont, cell.getFont());
    assertEquals(Color.BLUE, cell.getForeground());
  }

  @Test
  public void fRestoresLargeFontOfFocusedCellOnly() {
    JTextField cell = app.cells[2][3];
    // F should do nothing until a cell has focus; after that it trims the text and restores the
    // large font.
    cell.setText(" 5 ");
    cell.setFont(app.baseFont);
    click(app.fButton);
    assertEquals(" 5 ", cell.getText());
    assertEquals(app.baseFont, cell.getFont());
    app.focusGained(new FocusEvent(cell, FocusEvent.FOCUS_GAINED));
    click(app.fButton);
    assertEquals("5", cell.getText());
    assertEquals(app.cellFont, cell.getFont());
  }

  @Test
  public void pickValueAvoidsPeersAndMarksDeadEnd() throws Exception {
    Method pickValue = sudoku.class.getDeclaredMethod("pickValue", int[].class);
    pickValue.setAccessible(true);
    app.grid[0][0] = 0;
    for (int free = 0; free < 9; free++) {
      // Unset peers and a taken value held twice must not count as taken twice.
      int[] peers = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, (free + 1) % 9};
      peers[free + 1] = -1;
      assertEquals(free, pickValue.invoke(app, (Object) peers));
    }
    assertNotEquals(-1, app.grid[0][0]);
    // When all nine values are taken, -1 is returned and -1 is also written to grid[0][0].
    assertEquals(-1, pickValue.invoke(app, (Object) new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}));
    assertEquals(-1, app.grid[0][0]);
  }
}
